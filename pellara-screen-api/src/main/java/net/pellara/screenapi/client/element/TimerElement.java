/*
 * Describes a HUD panel that shows a fixed time value as two zero-padded numbers, with an optional
 * sliced background, padding, minimum size, text colour and drop shadow. The Builder's minutes and
 * hours setters validate their arguments and set the stored fields and the display format
 * together, while build accepts any state because every field has a default or may be null.
 * Lifetime and animation follow the same pattern as the other elements: the creation time is
 * stamped in the constructor, a negative duration never expires, and opacity and offsets fall back
 * to 1 and 0 without an animation. formattedTime reads only the stored fields, so its text stays
 * the same while elapsedMilliseconds grows.
 */
package net.pellara.screenapi.client.element;

import net.minecraft.network.chat.Component;
import net.pellara.screenapi.common.anim.Animation;
import net.pellara.screenapi.common.anim.AnimationGroup;
import net.pellara.screenapi.common.anim.AnimationState;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.PanelBackground;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.ThreeSliceTexture;

public final class TimerElement implements HudElement {

    /**
     * Selects which two stored fields formattedTime prints: minutes and seconds, or hours and
     * minutes.
     */
    public enum Format {
        MINUTES_SECONDS,
        HOURS_MINUTES
    }

    /**
     * Null means no background; the builder keeps only the last of three_background,
     * nine_background or no_background.
     */
    private final PanelBackground background;
    private final Position position;
    private final Anchor anchor;
    private final Position offset;

    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;

    private final int minWidth;
    private final int minHeight;

    private final int textColor;
    private final boolean dropShadow;

    /**
     * Only the pair chosen by format is printed; the third field is stored and exposed but left
     * out of formattedTime.
     */
    private final int hours;
    private final int minutes;
    private final int seconds;
    private final Format format;

    private final long createdAt;
    private final long duration;

    private final AnimationState animationState;

    /**
     * Copies every builder field as it stands and stamps the creation time, so later builder
     * changes do not affect this element.
     */
    public TimerElement(Builder builder) {
        this.background = builder.background;
        this.position = builder.position;
        this.anchor = builder.anchor;
        this.offset = builder.offset;

        this.paddingLeft = builder.paddingLeft;
        this.paddingRight = builder.paddingRight;
        this.paddingTop = builder.paddingTop;
        this.paddingBottom = builder.paddingBottom;

        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;

        this.textColor = builder.textColor;
        this.dropShadow = builder.dropShadow;

        this.hours = builder.hours;
        this.minutes = builder.minutes;
        this.seconds = builder.seconds;
        this.format = builder.format;

        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();

        this.animationState = builder.animation == null
                ? null
                : new AnimationState(builder.animation, duration);
    }

    public int hours() {
        return hours;
    }

    public int minutes() {
        return minutes;
    }

    public int seconds() {
        return seconds;
    }

    public Format format() {
        return format;
    }

    /**
     * %02d pads to at least two digits but never truncates: hours(2, 5) gives "02:05", and
     * minutes(125, 7) gives "125:07".
     */
    public String formattedTime() {
        if (format == Format.HOURS_MINUTES) {
            return String.format("%02d:%02d", hours, minutes);
        }

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Wraps the same string in a literal chat Component, with no translation key or styling of its
     * own.
     */
    public Component component() {
        return Component.literal(formattedTime());
    }

    public long duration() {
        return duration;
    }

    /**
     * Clamped at zero, so a wall clock moved backwards after construction yields 0 rather than a
     * negative value.
     */
    public long elapsedMilliseconds() {
        return Math.max(0L, System.currentTimeMillis() - createdAt);
    }

    @Override
    public boolean isExpired() {
        if (duration < 0L) {
            return false;
        }

        // Uses the clamped elapsed time; with the default one-second duration the timer counts as
        // expired once 1000 ms have passed.
        return elapsedMilliseconds() >= duration;
    }

    @Override
    public float opacity() {
        // No animation means full opacity for the whole lifetime.
        if (animationState == null) {
            return 1.0F;
        }

        return animationState.opacity();
    }

    public PanelBackground background() {
        return background;
    }

    public Position position() {
        return position;
    }

    public Anchor anchor() {
        return anchor;
    }

    public Position offset() {
        return offset;
    }

    public int paddingLeft() {
        return paddingLeft;
    }

    public int paddingRight() {
        return paddingRight;
    }

    public int paddingTop() {
        return paddingTop;
    }

    public int paddingBottom() {
        return paddingBottom;
    }

    public int minWidth() {
        return minWidth;
    }

    public int minHeight() {
        return minHeight;
    }

    public int textColor() {
        return textColor;
    }

    public boolean dropShadow() {
        return dropShadow;
    }

    @Override
    public int offsetX(int screenW, int elementWidth) {
        // Both offset methods return 0 without an animation, leaving placement to position, anchor
        // and offset alone.
        if (animationState == null) {
            return 0;
        }

        return animationState.offsetX(screenW, elementWidth);
    }

    @Override
    public int offsetY(int screenH, int elementHeight) {
        if (animationState == null) {
            return 0;
        }

        return animationState.offsetY(screenH, elementHeight);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Defaults are padding 8 on the left and right and 5 on the top and bottom, no minimum size,
     * drop shadow on, MINUTES_SECONDS showing 00:00, a one-second lifetime, and no background,
     * anchor or animation.
     */
    public static final class Builder {
        private AnimationGroup animation;

        private PanelBackground background;
        private Position position = Position.of(0, 0);
        private Anchor anchor;
        private Position offset = Position.of(0, 0);

        private int paddingLeft = 8;
        private int paddingRight = 8;
        private int paddingTop = 5;
        private int paddingBottom = 5;

        private int minWidth = 0;
        private int minHeight = 0;

        private int textColor = 0xFFFFFFFF;
        private boolean dropShadow = true;

        private Format format = Format.MINUTES_SECONDS;

        private int hours = 0;
        private int minutes = 0;
        private int seconds = 0;

        private Duration duration = Duration.seconds(1);

        /**
         * Both checks run before any field changes, so a rejected call leaves the builder as it
         * was. Hours are reset to 0 and the format switched, which overrides an earlier hours
         * call. Minutes have no upper bound, so minutes(90, 0) shows "90:00".
         */
        public Builder minutes(int minutes, int seconds) {
            if (minutes < 0) {
                throw new IllegalArgumentException("minutes must not be negative");
            }

            if (seconds < 0 || seconds > 59) {
                throw new IllegalArgumentException("seconds must be between 0 and 59");
            }

            this.hours = 0;
            this.minutes = minutes;
            this.seconds = seconds;
            this.format = Format.MINUTES_SECONDS;
            return this;
        }

        public Builder minutes(int minutes) {
            return minutes(minutes, 0);
        }

        /**
         * Mirror of minutes(int, int): seconds are cleared and the format set to HOURS_MINUTES, so
         * whichever of the two setters runs last decides what is shown; hours(1, 30) shows
         * "01:30".
         */
        public Builder hours(int hours, int minutes) {
            if (hours < 0) {
                throw new IllegalArgumentException("hours must not be negative");
            }

            if (minutes < 0 || minutes > 59) {
                throw new IllegalArgumentException("minutes must be between 0 and 59");
            }

            this.hours = hours;
            this.minutes = minutes;
            this.seconds = 0;
            this.format = Format.HOURS_MINUTES;
            return this;
        }

        public Builder hours(int hours) {
            return hours(hours, 0);
        }

        /**
         * Null is rejected here because the constructor calls milliseconds() on the stored
         * duration.
         */
        public Builder duration(Duration duration) {
            if (duration == null) {
                throw new IllegalArgumentException("duration must not be null");
            }

            this.duration = duration;
            return this;
        }

        /**
         * Changes only which pair is printed and does not convert the stored values: hours(1, 30)
         * followed by format(MINUTES_SECONDS) shows "30:00".
         */
        public Builder format(Format format) {
            if (format == null) {
                throw new IllegalArgumentException("format must not be null");
            }

            this.format = format;
            return this;
        }

        /**
         * Both slice types go into the same PanelBackground field, so each background call
         * replaces the previous one.
         */
        public Builder three_background(ThreeSliceTexture texture) {
            this.background = texture;
            return this;
        }

        public Builder nine_background(NineSliceTexture texture) {
            this.background = texture;
            return this;
        }

        public Builder no_background() {
            this.background = null;
            return this;
        }

        public Builder position(Position position) {
            this.position = position;
            return this;
        }

        public Builder anchor(Anchor anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder offset(Position offset) {
            this.offset = offset;
            return this;
        }

        /**
         * Every padding overload writes all four sides: this one sets them all to the same value,
         * and the two-argument form splits horizontal from vertical.
         */
        public Builder padding(int padding) {
            this.paddingLeft = padding;
            this.paddingRight = padding;
            this.paddingTop = padding;
            this.paddingBottom = padding;
            return this;
        }

        public Builder padding(int horizontal, int vertical) {
            this.paddingLeft = horizontal;
            this.paddingRight = horizontal;
            this.paddingTop = vertical;
            this.paddingBottom = vertical;
            return this;
        }

        public Builder padding(int left, int right, int top, int bottom) {
            this.paddingLeft = left;
            this.paddingRight = right;
            this.paddingTop = top;
            this.paddingBottom = bottom;
            return this;
        }

        public Builder minWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public Builder minHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder dropShadow(boolean dropShadow) {
            this.dropShadow = dropShadow;
            return this;
        }

        /**
         * A lone Animation is wrapped in a parallel group; a later call with either overload
         * replaces the stored group.
         */
        public Builder animation(Animation animation) {
            this.animation = Animation.parallel(animation);
            return this;
        }

        public Builder animation(AnimationGroup animationGroup) {
            this.animation = animationGroup;
            return this;
        }

        /**
         * No field is required: a timer built with no setters shows "00:00" and expires after one
         * second.
         */
        public TimerElement build() {
            return new TimerElement(this);
        }
    }
}
