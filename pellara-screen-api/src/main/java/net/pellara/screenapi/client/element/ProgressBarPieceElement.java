/*
 * Describes a HUD bar made of repeated fixed-size segments. The background row's length follows
 * the maximum, and the filled row's length follows the current value. Values come from int
 * suppliers read at each call. totalWidth and progressWidth turn them into pixel widths by
 * multiplying a clamped segment count by segmentWidth. Each row has its own position relative to
 * the element position. The Builder requires both textures and a positive segment size in build().
 * The constructor copies the settings and starts the lifetime clock. Opacity, offsets and expiry
 * follow the optional-animation rules shared with the other elements.
 */
package net.pellara.screenapi.client.element;

import java.util.function.IntSupplier;

import net.pellara.screenapi.common.anim.Animation;
import net.pellara.screenapi.common.anim.AnimationGroup;
import net.pellara.screenapi.common.anim.AnimationState;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Texture;

/**
 * Texture-backed segmented progress bar.
 */
public final class ProgressBarPieceElement implements HudElement {
    private final Texture background;
    private final Texture progress;
    /**
     * Queried on each current() call, including the one inside progressWidth.
     */
    private final IntSupplier current;
    private final IntSupplier max;
    private final Anchor anchor;
    private final Position offset;
    private final Position position;
    /**
     * Like progressPosition, an offset of its row within the element; both default to 0,0, so the
     * rows start at the same point.
     */
    private final Position backgroundPosition;
    private final Position progressPosition;
    /**
     * Forced above 0 by build(); multiplied by a clamped count it gives widths of zero or more
     * unless the product overflows int.
     */
    private final int segmentWidth;
    private final int segmentHeight;
    private final long createdAt;
    /**
     * Lifetime in milliseconds; negative means no expiry.
     */
    private final long duration;
    private final AnimationState animationState;

    /** Creates a segmented progress bar from a builder snapshot. */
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
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        // The animation gets the same millisecond lifetime that isExpired measures against.
        this.animationState = builder.animation == null ? null : new AnimationState(builder.animation, duration);
    }

    /** Texture used for the empty background pieces. */
    public Texture background() {
        return background;
    }

    /** Texture used for the filled progress pieces. */
    public Texture progress() {
        return progress;
    }

    /** Current raw progress value. */
    public int current() {
        return current.getAsInt();
    }

    /** Maximum raw progress value. */
    public int max() {
        return max.getAsInt();
    }

    /** Anchor position on the screen. */
    public Anchor anchor() {
        return anchor;
    }

    /** Final pixel offset. */
    public Position offset() {
        return offset;
    }

    /** Position before anchor and offset are applied. */
    public Position position() {
        return position;
    }

    /** Relative position of the background piece row. */
    public Position backgroundPosition() {
        return backgroundPosition;
    }

    /** Relative position of the progress piece row. */
    public Position progressPosition() {
        return progressPosition;
    }

    /** Width of one segment in pixels. */
    public int segmentWidth() {
        return segmentWidth;
    }

    /** Height of one segment in pixels. */
    public int segmentHeight() {
        return segmentHeight;
    }

    /** Total width of the background row in pixels. */
    public int totalWidth() {
        // A negative maximum counts as no segments: max 10 with width 6 gives 60 px, max -2 gives
        // 0.
        return Math.max(0, max()) * segmentWidth;
    }

    /** Filled width of the progress row in pixels. */
    public int progressWidth() {
        // Reads each supplier once here, so current and max agree within this call; totalWidth
        // reads max again separately.
        int clampedCurrent = Math.max(0, current());
        int clampedMax = Math.max(0, max());
        // With no segments there is nothing to fill.
        if (clampedMax <= 0) {
            return 0;
        }
        // Fill is capped at the row length: with width 6 and max 10, current 4 gives 24 px,
        // current 12 gives 60 px, and current -3 gives 0.
        return Math.min(clampedCurrent, clampedMax) * segmentWidth;
    }

    /** Current opacity used by the renderer. */
    @Override
    public float opacity() {
        // Fully opaque when no animation was set.
        return animationState == null ? 1.0f : animationState.opacity();
    }

    /**
     * x offset from the animation for the given screen and element width, or 0 without an
     * animation.
     */
    @Override
    public int offsetX(int screenWidth, int elementWidth) {
        if (animationState == null) {
            return 0;
        }
        return animationState.offsetX(screenWidth, elementWidth);
    }

    /**
     * y offset under the same rule, using heights.
     */
    @Override
    public int offsetY(int screenHeight, int elementHeight) {
        if (animationState == null) {
            return 0;
        }
        return animationState.offsetY(screenHeight, elementHeight);
    }

    /** Whether this progress bar has expired. */
    @Override
    public boolean isExpired() {
        // A negative lifetime means the bar never expires by itself.
        if (duration < 0) {
            return false;
        }
        // Example: with a 1000 ms duration and a build at time t, this turns true at t+1000.
        return System.currentTimeMillis() - createdAt >= duration;
    }

    /** Creates a mutable progress bar builder. */
    public static Builder builder() {
        return new Builder();
    }

    /** Builder for {@link ProgressBarPieceElement}. */
    public static final class Builder {
        private Texture background;
        private Texture progress;
        private IntSupplier current = () -> 0;
        /**
         * Defaults give 0 of 1, one empty background segment.
         */
        private IntSupplier max = () -> 1;
        private Anchor anchor;
        private Position offset = Position.of(0, 0);
        private Position position = Position.of(0, 0);
        private Position backgroundPosition = Position.of(0, 0);
        private Position progressPosition = Position.of(0, 0);
        /**
         * Default segment is 6 px wide and 20 px tall, which passes both size checks in build().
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
         * Sets both dimensions in one call; build() still checks each is above 0.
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
            // Wraps the single animation with Animation.parallel to fill the AnimationGroup field.
            this.animation = Animation.parallel(animation);
            return this;
        }

        public Builder animation(AnimationGroup animation) {
            this.animation = animation;
            return this;
        }

        /** Alias for {@link #animation(Animation)}. */
        public Builder anim(Animation animation) {
            return animation(animation);
        }

        public ProgressBarPieceElement build() {
            // Checks run in order of background, progress texture, width, then height, and only
            // the first failure is thrown.
            if (background == null) {
                throw new IllegalStateException("Background texture is not specified");
            }
            if (progress == null) {
                throw new IllegalStateException("Progress texture is not specified");
            }
            // Keeps every segment at least one pixel wide, so totalWidth and progressWidth scale
            // with the segment counts.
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
