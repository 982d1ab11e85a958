/*
 * Describes a HUD timer panel: a fixed time value, its text format, an optional background and
 * layout settings, all gathered by a nested Builder. The builder's minutes and hours methods check
 * their inputs and also set the format, so the last of them, or a later format call, decides what
 * formattedTime prints. formattedTime and component build text from the stored fields alone and
 * never read the clock. Construction records the start time used by elapsedMilliseconds and
 * isExpired, plus, if an animation was given, an AnimationState over the same duration that
 * supplies opacity and offsets.
 */
package net.pellara.screenapi.api.element;

import net.minecraft.network.chat.Component;
import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.HudElement;
import net.pellara.screenapi.api.NineSliceTexture;
import net.pellara.screenapi.api.PanelBackground;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.ThreeSliceTexture;
import net.pellara.screenapi.api.anim.Animation;
import net.pellara.screenapi.api.anim.AnimationGroup;
import net.pellara.screenapi.api.anim.AnimationState;

/**
 * 计时器面板元素。
 *
 * 元素只保存自身的配置和时间信息。
 */
public final class TimerElement implements HudElement {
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
     * The builder sets these together: minutes() zeroes hours, and hours() zeroes seconds.
     */
    private final int hours;
    private final int minutes;
    private final int seconds;
    /**
     * Chooses which two of the three time fields formattedTime prints.
     */
    private final Format format;

    /**
     * Construction time and display length in ms; a negative length keeps isExpired false.
     */
    private final long createdAt;
    private final long duration;

    /**
     * Null when no animation was set; opacity and the offsets then fall back to 1 and 0.
     */
    private final AnimationState animationState;

    /**
     * 时间文本显示格式。
     */
    public enum Format {
        MINUTES_SECONDS,
        HOURS_MINUTES
    }

    /**
     * The builder setters have already checked the time values; the constructor only copies them.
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

        // Taken at construction, so a later build starts the clock later.
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();

        this.animationState =
                builder.animation == null ? null : new AnimationState(builder.animation, this.duration);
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
     * Prints only the two fields for the active format, each padded to at least two digits.
     */
    public String formattedTime() {
        if (format == Format.HOURS_MINUTES) {
            // e.g. hours 1 and minutes 5 give 01:05; 123 hours give 123:00, because %02d pads
            // short numbers but never cuts long ones.
            return String.format("%02d:%02d", hours, minutes);
        }

        // e.g. minutes 3 and seconds 7 give 03:07; after hours(2, 15) followed by
        // format(MINUTES_SECONDS) this prints 15:00, because seconds was zeroed.
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Wraps formattedTime in a literal chat Component; each call builds a new one.
     */
    public Component component() {
        return Component.literal(formattedTime());
    }

    public long duration() {
        return duration;
    }

    /**
     * Clamped at 0 so that a wall clock moved backwards after construction cannot give a negative
     * elapsed time.
     */
    public long elapsedMilliseconds() {
        return Math.max(0L, System.currentTimeMillis() - createdAt);
    }

    @Override
    public boolean isExpired() {
        // A negative duration never expires.
        if (duration < 0) {
            return false;
        }

        // e.g. with a 1000 ms duration, 999 ms elapsed is false and 1000 ms is true.
        return elapsedMilliseconds() >= duration;
    }

    /**
     * 1.0 without an animation, otherwise the state's current value.
     */
    @Override
    public float opacity() {
        if (animationState == null) return 1.0F;
        return animationState.opacity();
    }

    /**
     * Null after no_background(), so readers must handle a missing background.
     */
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

    /**
     * Zero without an animation; otherwise the state works from the given sizes.
     */
    public int offsetX(int screenWidth, int elementWidth) {
        if (animationState == null) return 0;

        return animationState.offsetX(screenWidth, elementWidth);
    }

    public int offsetY(int screenHeight, int elementHeight) {
        if (animationState == null) return 0;

        return animationState.offsetY(screenHeight, elementHeight);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * TimerElement 的构建器。
     */
    public static final class Builder {
        private AnimationGroup animation;
        /**
         * Null until a background setter runs; no_background() sets it back to null.
         */
        private PanelBackground background;

        private Position position = Position.of(0, 0);
        /**
         * Anchor has no default and stays null unless set.
         */
        private Anchor anchor;
        private Position offset = Position.of(0, 0);

        /**
         * Default padding is 8 on the sides and 5 on top and bottom.
         */
        private int paddingLeft = 8;
        private int paddingRight = 8;
        private int paddingTop = 5;
        private int paddingBottom = 5;

        private int minWidth = 0;
        private int minHeight = 0;

        /**
         * Passed to the element unchanged.
         */
        private int textColor = 0xFFFF_FFFF;
        private boolean dropShadow = true;

        /**
         * With these defaults the timer shows 00:00 in minutes-and-seconds form.
         */
        private Format format = Format.MINUTES_SECONDS;
        private int hours = 0;
        private int minutes = 0;
        private int seconds = 0;

        /**
         * One second unless changed; duration() refuses null.
         */
        private Duration duration = Duration.seconds(1);

        /**
         * 使用分钟和秒钟设置时间。
         */
        public Builder minutes(int minutes, int seconds) {
            // Minutes have no upper bound here, so minutes(90, 7) prints 90:07.
            if (minutes < 0) {
                throw new IllegalArgumentException("minutes must not be negative");
            }

            // Seconds must fit within one minute, 0 to 59.
            if (seconds < 0 || seconds > 59) {
                throw new IllegalArgumentException("seconds must be between 0 and 59");
            }

            // Clears hours so that a value from an earlier hours() call does not stay in the
            // stored fields.
            this.hours = 0;
            this.minutes = minutes;
            this.seconds = seconds;
            // Also switches the format, which overrides any earlier format() call.
            this.format = Format.MINUTES_SECONDS;

            return this;
        }

        /**
         * 使用分钟设置时间。
         */
        public Builder minutes(int minutes) {
            // Same as minutes(minutes, 0), e.g. minutes(5) shows 05:00.
            return minutes(minutes, 0);
        }

        /**
         * 使用小时和分钟设置时间。
         */
        public Builder hours(int hours, int minutes) {
            // Hours have no upper bound, while minutes are limited to 0 to 59.
            if (hours < 0) {
                throw new IllegalArgumentException("hours must not be negative");
            }

            if (minutes < 0 || minutes > 59) {
                throw new IllegalArgumentException("minutes must be between 0 and 59");
            }

            this.hours = hours;
            this.minutes = minutes;
            // Seconds are cleared because HOURS_MINUTES never shows them.
            this.seconds = 0;
            // Forces the hour format, so call format() afterwards if a different one is wanted.
            this.format = Format.HOURS_MINUTES;

            return this;
        }

        /**
         * 使用小时设置时间。
         */
        public Builder hours(int hours) {
            // e.g. hours(2) shows 02:00 in hour format.
            return hours(hours, 0);
        }

        /**
         * 设置 HUD 显示时长。
         */
        public Builder duration(Duration duration) {
            // Null is refused here because the constructor reads duration.milliseconds().
            if (duration == null) {
                throw new IllegalArgumentException("duration must not be null");
            }

            this.duration = duration;
            return this;
        }

        /**
         * 设置时间文本的显示格式。
         */
        public Builder format(Format format) {
            // Changing the format alone keeps the stored values, e.g. after minutes(5, 30),
            // HOURS_MINUTES prints 00:05.
            if (format == null) {
                throw new IllegalArgumentException("format must not be null");
            }

            this.format = format;
            return this;
        }

        /**
         * 使用三切片纹理作为 HUD 背景。
         */
        public Builder three_background(ThreeSliceTexture background) {
            // All background setters write one field, so the last call wins.
            this.background = background;
            return this;
        }

        /**
         * 使用九宫格纹理作为 HUD 背景。
         */
        public Builder nine_background(NineSliceTexture background) {
            this.background = background;
            return this;
        }

        /**
         * 不渲染背景纹理，只显示文本。
         */
        public Builder no_background() {
            // Leaves the background null, and background() then returns null.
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
         * 设置统一内边距。
         */
        public Builder padding(int padding) {
            this.paddingLeft = padding;
            this.paddingRight = padding;
            this.paddingTop = padding;
            this.paddingBottom = padding;
            return this;
        }

        /**
         * 设置水平和垂直内边距。
         */
        public Builder padding(int horizontal, int vertical) {
            this.paddingLeft = horizontal;
            this.paddingRight = horizontal;
            this.paddingTop = vertical;
            this.paddingBottom = vertical;
            return this;
        }

        /**
         * 分别设置四个方向的内边距。
         */
        public Builder padding(int left, int right, int top, int bottom) {
            this.paddingLeft = left;
            this.paddingRight = right;
            this.paddingTop = top;
            this.paddingBottom = bottom;
            return this;
        }

        /**
         * 设置 HUD 最小宽度。
         */
        public Builder minWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        /**
         * 设置 HUD 最小高度。
         */
        public Builder minHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }

        /**
         * 设置时间文本颜色
         */
        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * 设置是否开启文本阴影
         */
        public Builder dropShadow(boolean dropShadow) {
            this.dropShadow = dropShadow;
            return this;
        }

        /**
         * Wraps a single Animation with Animation.parallel, so the builder always holds an
         * AnimationGroup.
         */
        public Builder animation(Animation animation) {
            this.animation = Animation.parallel(animation);
            return this;
        }

        public Builder animation(AnimationGroup animation) {
            this.animation = animation;
            return this;
        }

        /**
         * 构建 TimerElement。
         */
        public TimerElement build() {
            // Creates a new element from the builder's current values; each call gets its own
            // start time.
            return new TimerElement(this);
        }
    }
}
