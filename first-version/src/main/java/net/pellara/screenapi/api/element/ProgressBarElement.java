/*
 * Holds the configuration of a horizontal HUD progress bar: a background texture, a progress
 * texture, and a current and a maximum value read through DoubleSuppliers on each access.
 * progressPercent() turns those two values into a fill fraction clamped to 0..1. The nested
 * Builder supplies defaults, requires both textures in build(), and passes itself to the
 * constructor, which copies the values and starts the lifetime clock. An optional AnimationState
 * with the same lifetime provides opacity and offsets, with neutral values when none was set.
 */
package net.pellara.screenapi.api.element;

import java.util.function.DoubleSupplier;

import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.HudElement;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.Size;
import net.pellara.screenapi.api.Texture;
import net.pellara.screenapi.api.anim.Animation;
import net.pellara.screenapi.api.anim.AnimationGroup;
import net.pellara.screenapi.api.anim.AnimationState;

/**
 * Horizontal progress bar element.
 * The bar consists of a background texture and a progress texture that is partially shown
 * according to the current/max values. Values can be dynamic via {@link DoubleSupplier}.
 */
public final class ProgressBarElement implements HudElement {
    private final Texture background;
    private final Texture progress;
    /**
     * Both suppliers are called again on every read, so a dynamic value can differ between two
     * calls.
     */
    private final DoubleSupplier current;
    private final DoubleSupplier max;
    private final Anchor anchor;
    private final Position offset;
    private final Position position;
    private final Size size;
    private final long createdAt;
    private final long duration;
    private final AnimationState animationState;

    public ProgressBarElement(Builder builder) {
        this.background = builder.background;
        this.progress = builder.progress;
        this.current = builder.current;
        this.max = builder.max;
        this.anchor = builder.anchor;
        this.offset = builder.offset;
        this.position = builder.position;
        this.size = builder.size;
        // Lifetime counts from construction, not from any later moment.
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        // The animation shares the element's lifetime in ms; with no animation the field stays
        // null and the animated accessors fall back to 1.0 and 0.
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

    public double current() {
        return current.getAsDouble();
    }

    public double max() {
        return max.getAsDouble();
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

    public Size size() {
        return size;
    }

    /**
     * Reads max once and current once, then clamps their ratio into 0..1. Example: current 30 and
     * max 120 give 0.25; current 150 and max 120 give 1.0; current -5 gives 0.0.
     */
    public double progressPercent() {
        double maxValue = max();
        // A zero or negative maximum yields an empty bar instead of dividing by zero or producing
        // a negative fraction.
        if (maxValue <= 0.0) {
            return 0.0;
        }
        return Math.max(0.0, Math.min(1.0, current() / maxValue));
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
        // A negative duration turns expiry off; otherwise a bar built at t=0 with the default 1 s
        // is expired from t=1000 ms on.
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
        /**
         * The defaults read 0 of 1, so an unset bar gives a fraction of 0.0 through the division
         * rather than through the zero-max branch.
         */
        private DoubleSupplier current = () -> 0.0;
        private DoubleSupplier max = () -> 1.0;
        private Anchor anchor;
        private Position offset = Position.of(0, 0);
        private Position position = Position.of(0, 0);
        private Size size = Size.of(100, 10);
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

        public Builder current(DoubleSupplier current) {
            this.current = current;
            return this;
        }

        /**
         * Captures the value once; the last current call of either form replaces any earlier one.
         */
        public Builder current(double current) {
            this.current = () -> current;
            return this;
        }

        public Builder max(DoubleSupplier max) {
            this.max = max;
            return this;
        }

        public Builder max(double max) {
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

        public Builder size(Size size) {
            this.size = size;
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

        public ProgressBarElement build() {
            // Only the two textures are checked; values, size and duration are accepted as set.
            if (background == null) {
                throw new IllegalStateException("Background texture is not specified");
            }
            if (progress == null) {
                throw new IllegalStateException("Progress texture is not specified");
            }
            return new ProgressBarElement(this);
        }
    }
}
