/*
 * Holds the configuration of a HUD counter that shows a current and a maximum integer, each read
 * through an IntSupplier so it can be fixed or recomputed on every read. The nested Builder
 * collects values over its defaults, and build() hands the builder to the constructor, which
 * copies them into final fields and starts the lifetime clock. Opacity, animated offsets and
 * expiry come from an optional AnimationState sized to the same lifetime, with neutral values when
 * no animation was set.
 */
package net.pellara.screenapi.api.element;

import java.util.function.IntSupplier;

import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.HudElement;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.Size;
import net.pellara.screenapi.api.anim.Animation;
import net.pellara.screenapi.api.anim.AnimationGroup;
import net.pellara.screenapi.api.anim.AnimationState;

/**
 * Counter/number HUD element. Supports constant or dynamic current/max values.
 * Can be positioned via corner position or via {@link Anchor}.
 */
public final class CounterElement implements HudElement {
    /**
     * Called again on every current() call; a fixed value set through the builder is wrapped in a
     * lambda, so both cases look the same here.
     */
    private final IntSupplier current;
    private final IntSupplier max;
    private final Position position;
    private final Size size;
    private final Anchor anchor;
    private final Position offset;
    /**
     * Wall-clock time of construction in ms, so the lifetime counts from build() and not from any
     * later moment.
     */
    private final long createdAt;
    /**
     * Lifetime in ms; a negative value means the element never expires.
     */
    private final long duration;
    private final AnimationState animationState;

    public CounterElement(Builder builder) {
        this.current = builder.current;
        this.max = builder.max;
        this.position = builder.position;
        this.size = builder.size;
        this.anchor = builder.anchor;
        this.offset = builder.offset;
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        // The animation gets the same lifetime as the element, so both are measured against one
        // span; without an animation the field stays null and the accessors below fall back to
        // fixed values.
        this.animationState = builder.animation != null 
                ? new AnimationState(builder.animation, this.duration) 
                : null;
    }

    public int current() {
        return current.getAsInt();
    }

    public int max() {
        return max.getAsInt();
    }

    public Position position() {
        return position;
    }

    public Size size() {
        return size;
    }

    public Anchor anchor() {
        return anchor;
    }

    public Position offset() {
        return offset;
    }

    @Override
    public float opacity() {
        // Without an animation the element is fully opaque.
        if (animationState == null) {
            return 1.0f;
        }
        return animationState.opacity();
    }

    /**
     * Extra horizontal shift from the animation, with the screen and element width forwarded
     * unchanged; 0 without one, so the element stays at its plain position.
     */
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
        if (duration < 0) {
            return false;
        }
        // Example: with the default 1 s duration, an element built at t=1000 ms counts as expired
        // from t=2000 ms on, that exact millisecond included because the test is >=.
        return (System.currentTimeMillis() - createdAt) >= duration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Both values default to 0 and build() checks nothing, so a counter built with no setters
         * reads 0 of 0.
         */
        private IntSupplier current = () -> 0;
        private IntSupplier max = () -> 0;

        public Builder current(IntSupplier current) {
            this.current = current;
            return this;
        }

        public Builder max(IntSupplier max) {
            this.max = max;
            return this;
        }

        /**
         * The value is captured once; a later call to either current overload replaces the earlier
         * one, so the last call wins.
         */
        public Builder current(int current) {
            this.current = () -> current;
            return this;
        }

        public Builder max(int max) {
            this.max = () -> max;
            return this;
        }

        private Anchor anchor;
        private Position offset = Position.of(0, 0);

        public Builder anchor(Anchor anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder offset(Position offset) {
            this.offset = offset;
            return this;
        }
        private Position position = Position.of(0, 0);
        private Size size = Size.of(50, 10);
        private Duration duration = Duration.seconds(1);
        private AnimationGroup animation;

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
            // A single animation is wrapped through Animation.parallel so the element only ever
            // stores a group.
            this.animation = Animation.parallel(animation);
            return this;
        }
        
        public Builder animation(AnimationGroup animation) {
            this.animation = animation;
            return this;
        }
        
        // Shorthand for animation(Animation)
        public Builder anim(Animation animation) {
            return animation(animation);
        }

        public CounterElement build() {
            return new CounterElement(this);
        }
    }
}
