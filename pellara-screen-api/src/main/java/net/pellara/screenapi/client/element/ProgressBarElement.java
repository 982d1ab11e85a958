/*
 * Describes a HUD progress bar drawn from two whole textures, a background and a fill. Its fill
 * fraction comes from two live double suppliers. The Builder requires both textures in build();
 * the constructor then copies the settings and stamps the creation time. progressPercent turns the
 * current and maximum values into a fraction from 0 to 1. Opacity, slide offsets and expiry follow
 * the same optional-animation and lifetime rules as the other elements here.
 */
package net.pellara.screenapi.client.element;

import java.util.function.DoubleSupplier;

import net.pellara.screenapi.common.anim.Animation;
import net.pellara.screenapi.common.anim.AnimationGroup;
import net.pellara.screenapi.common.anim.AnimationState;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Texture;

/**
 * Progress bar element drawn with whole textures.
 */
public final class ProgressBarElement implements HudElement {
    private final Texture background;
    private final Texture progress;
    /**
     * Read on every current() call, and so on every progressPercent call, letting the bar follow
     * live data.
     */
    private final DoubleSupplier current;
    private final DoubleSupplier max;
    private final Anchor anchor;
    private final Position offset;
    private final Position position;
    private final Size size;
    /**
     * Set at construction, so the lifetime runs from build().
     */
    private final long createdAt;
    private final long duration;
    private final AnimationState animationState;

    /** Creates a progress bar from a builder snapshot. */
    public ProgressBarElement(Builder builder) {
        this.background = builder.background;
        this.progress = builder.progress;
        this.current = builder.current;
        this.max = builder.max;
        this.anchor = builder.anchor;
        this.offset = builder.offset;
        this.position = builder.position;
        this.size = builder.size;
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        this.animationState = builder.animation == null ? null : new AnimationState(builder.animation, duration);
    }

    /** Background texture. */
    public Texture background() {
        return background;
    }

    /** Progress fill texture. */
    public Texture progress() {
        return progress;
    }

    /** Current raw progress value. */
    public double current() {
        return current.getAsDouble();
    }

    /** Maximum raw progress value. */
    public double max() {
        return max.getAsDouble();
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

    /** Total progress bar size. */
    public Size size() {
        return size;
    }

    /** Normalized progress percentage clamped to {@code 0..1}. */
    public double progressPercent() {
        // Reads the maximum once into a local, so the check and the division use the same value
        // even if the supplier changes between reads.
        double divisor = max();
        // A zero or negative maximum gives an empty bar instead of a division by that value.
        if (divisor <= 0.0D) {
            return 0.0D;
        }
        // Clamps the ratio to 0..1: current 30 of max 120 gives 0.25, 150 of 100 gives 1.0, and -5
        // of 100 gives 0.0.
        return Math.max(0.0D, Math.min(1.0D, current() / divisor));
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
        // Expired once elapsed wall-clock time reaches the duration; reaching it exactly already
        // counts.
        return System.currentTimeMillis() - createdAt >= duration;
    }

    /** Creates a mutable progress bar builder. */
    public static Builder builder() {
        return new Builder();
    }

    /** Builder for {@link ProgressBarElement}. */
    public static final class Builder {
        private Texture background;
        private Texture progress;
        /**
         * With the default maximum of 1, an unset bar reads as 0 of 1, an empty fill.
         */
        private DoubleSupplier current = () -> 0.0D;
        private DoubleSupplier max = () -> 1.0D;
        private Anchor anchor;
        private Position offset = Position.of(0, 0);
        private Position position = Position.of(0, 0);
        /**
         * Default size is 100 by 10.
         */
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

        public ProgressBarElement build() {
            // Only the two textures are required; suppliers, size and position have defaults, and
            // the anchor may stay null.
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
