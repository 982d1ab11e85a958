/*
 * Holds the configuration of a HUD progress bar drawn as a row of fixed-size segments, with
 * whole-number current and maximum values read through IntSuppliers on each access. totalWidth()
 * and progressWidth() turn those values into widths by multiplying a segment count by the segment
 * width. Separate positions for the background and progress textures are kept apart from the main
 * position. The nested Builder supplies defaults, and build() requires both textures and a
 * positive segment size before handing itself to the constructor. An optional AnimationState with
 * the same lifetime gives opacity and offsets, with neutral values when none was set.
 */
package net.pellara.screenapi.api.element;

import java.util.function.IntSupplier;

import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.HudElement;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.Texture;
import net.pellara.screenapi.api.anim.Animation;
import net.pellara.screenapi.api.anim.AnimationGroup;
import net.pellara.screenapi.api.anim.AnimationState;

/**
 * Progress bar element assembled from segment pieces.
 * Allows independent positioning of background and progress textures,
 * and supports a dynamic segment count.
 */
public final class ProgressBarPieceElement implements HudElement {
    private final Texture background;
    private final Texture progress;
    private final IntSupplier current;
    private final IntSupplier max;
    private final Anchor anchor;
    private final Position offset;
    private final Position position;
    /**
     * Extra positions for the two textures, both (0, 0) by default, stored apart from position so
     * each texture can be placed on its own.
     */
    private final Position backgroundPosition;
    private final Position progressPosition;
    /**
     * Width of one segment; totalWidth() and progressWidth() both return a whole multiple of it.
     */
    private final int segmentWidth;
    private final int segmentHeight;
    private final long createdAt;
    private final long duration;
    private final AnimationState animationState;

    public ProgressBarPieceElement(Builder builder) {
        this.background = builder.background;
        this.progress = builder.progress;
        this.current = builder.current;
        this.max = builder.max;
        this.anchor = builder.anchor;
        this.offset = builder.offset;
        this.position = builder.position;
        this.backgroundPosition = builder.backgroundPosition;
        this.progressPosition = builder.progressPosition;
        this.segmentWidth = builder.segmentWidth;
        this.segmentHeight = builder.segmentHeight;
        // Lifetime counts from construction, not from any later moment.
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        // The animation shares the element's lifetime in ms; with no animation the field is null
        // and the animated accessors fall back to 1.0 and 0.
        this.animationState = builder.animation != null
                ? new AnimationState(builder.animation, this.duration)
                : null;
    }

    public Texture background() {
        return background;
    }

    public Texture progress() {
        return progress;
    }

    public int current() {
        return current.getAsInt();
    }

    public int max() {
        return max.getAsInt();
    }

    public Anchor anchor() {
        return anchor;
    }

    public Position offset() {
        return offset;
    }

    public Position position() {
        return position;
    }

    public Position backgroundPosition() {
        return backgroundPosition;
    }

    public Position progressPosition() {
        return progressPosition;
    }

    public int segmentWidth() {
        return segmentWidth;
    }

    public int segmentHeight() {
        return segmentHeight;
    }

    /**
     * Negative maxima count as 0. Example: max 10 with the default width 6 gives 60; max -3 gives
     * 0. This reads max() separately from progressWidth(), so a changing supplier can give the two
     * methods different values.
     */
    public int totalWidth() {
        return Math.max(0, max()) * segmentWidth;
    }

    /**
     * Number of filled segments times the segment width, with current clamped into 0..max.
     */
    public int progressWidth() {
        // Both values are floored at 0 first, so a negative current shows no segments.
        int currentValue = Math.max(0, current());
        int maxValue = Math.max(0, max());
        
        // With no segments there is nothing to fill, so this returns 0 before the clamp below.
        if (maxValue <= 0) {
            return 0;
        }
        
        // Example with width 6: current 4 and max 10 give 24; current 12 and max 10 is cut to 10
        // and gives 60, the same as totalWidth().
        currentValue = Math.min(currentValue, maxValue);
        return currentValue * segmentWidth;
    }

    @Override
    public float opacity() {
        // No animation means full opacity.
        if (animationState == null) {
            return 1.0f;
        }
        return animationState.opacity();
    }

    public int offsetX(int screenWidth, int elementWidth) {
        if (animationState == null) {
            return 0;
        }
        return animationState.offsetX(screenWidth, elementWidth);
    }

    public int offsetY(int screenHeight, int elementHeight) {
        if (animationState == null) {
            return 0;
        }
        return animationState.offsetY(screenHeight, elementHeight);
    }

    @Override
    public boolean isExpired() {
        // A negative duration turns expiry off; otherwise expiry starts once the elapsed ms reach
        // the duration.
        if (duration < 0) {
            return false;
        }
        return (System.currentTimeMillis() - createdAt) >= duration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Texture background;
        private Texture progress;
        private IntSupplier current = () -> 0;
        /**
         * The defaults read 0 of 1 segments, so an unset bar has a total width of one segment (6)
         * and no fill.
         */
        private IntSupplier max = () -> 1;
        private Anchor anchor;
        private Position offset = Position.of(0, 0);
        private Position position = Position.of(0, 0);
        private Position backgroundPosition = Position.of(0, 0);
        private Position progressPosition = Position.of(0, 0);
        /**
         * The default segment is 6 by 20; build() rejects a width or height of 0 or below.
         */
        private int segmentWidth = 6;
        private int segmentHeight = 20;
        private Duration duration = Duration.seconds(1);
        private AnimationGroup animation;

        public Builder background(Texture background) {
            this.background = background;
            return this;
        }

        public Builder progress(Texture progress) {
            this.progress = progress;
            return this;
        }

        public Builder current(IntSupplier current) {
            this.current = current;
            return this;
        }

        public Builder current(int current) {
            this.current = () -> current;
            return this;
        }

        public Builder max(IntSupplier max) {
            this.max = max;
            return this;
        }

        public Builder max(int max) {
            this.max = () -> max;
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

        public Builder position(Position position) {
            this.position = position;
            return this;
        }

        public Builder backgroundPosition(Position position) {
            this.backgroundPosition = position;
            return this;
        }

        public Builder progressPosition(Position position) {
            this.progressPosition = position;
            return this;
        }

        public Builder segmentWidth(int segmentWidth) {
            this.segmentWidth = segmentWidth;
            return this;
        }

        public Builder segmentHeight(int segmentHeight) {
            this.segmentHeight = segmentHeight;
            return this;
        }

        /**
         * Sets both sizes at once; the same positivity checks in build() apply.
         */
        public Builder segmentSize(int width, int height) {
            this.segmentWidth = width;
            this.segmentHeight = height;
            return this;
        }

        public Builder duration(Duration duration) {
            this.duration = duration;
            return this;
        }

        public Builder animation(Animation animation) {
            // A single animation is wrapped through Animation.parallel so only groups are stored.
            this.animation = Animation.parallel(animation);
            return this;
        }

        public Builder animation(AnimationGroup animation) {
            this.animation = animation;
            return this;
        }

        public Builder anim(Animation animation) {
            return animation(animation);
        }

        public ProgressBarPieceElement build() {
            if (background == null) {
                throw new IllegalStateException("Background texture is not specified");
            }
            if (progress == null) {
                throw new IllegalStateException("Progress texture is not specified");
            }
            // Checked here so that, for an element made through build(), totalWidth() and
            // progressWidth() never multiply by a zero or negative width.
            if (segmentWidth <= 0) {
                throw new IllegalStateException("Segment width must be greater than 0");
            }
            if (segmentHeight <= 0) {
                throw new IllegalStateException("Segment height must be greater than 0");
            }
            return new ProgressBarPieceElement(this);
        }
    }
}
