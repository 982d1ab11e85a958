/*
 * Immutable description of a textured HUD element, assembled through the nested builder and read
 * by the renderer each frame. Construction captures the wall-clock start time, which isExpired
 * compares with the configured lifetime. When an animation group was given, an AnimationState
 * built from it and the same lifetime supplies opacity and pixel offsets. Otherwise the element
 * stays fully opaque and unmoved.
 */
package net.pellara.screenapi.api.element;

import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.HudElement;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.Size;
import net.pellara.screenapi.api.Texture;
import net.pellara.screenapi.api.anim.Animation;
import net.pellara.screenapi.api.anim.AnimationGroup;
import net.pellara.screenapi.api.anim.AnimationState;

public final class TextureElement implements HudElement {
    private final Texture texture;
    private final Position position;
    private final Size size;
    private final Anchor anchor;
    private final Position offset;

    /**
     * Wall-clock milliseconds at construction; the lifetime is measured from here, not from when
     * the element is first shown or drawn.
     */
    private final long createdAt;
    /**
     * Lifetime in milliseconds; a negative value means the element never expires.
     */
    private final long duration;

    /**
     * Null when no animation was set; opacity, offsetX and offsetY each check this and fall back
     * to a neutral value.
     */
    private final AnimationState animationState;

    /**
     * Reads the builder's fields directly, so the texture check only runs when going through
     * build(); a null duration here fails at the milliseconds() call.
     */
    public TextureElement(Builder builder) {
        this.texture = builder.texture;
        this.position = builder.position;
        this.size = builder.size;
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        this.anchor = builder.anchor;
        this.offset = builder.offset;

        this.animationState =
                builder.animation == null
                        ? null
                        : new AnimationState(builder.animation, duration);
    }

    public Anchor anchor() {
        return anchor;
    }

    public Position offset() {
        return offset;
    }

    public Texture texture() {
        return texture;
    }

    public Position position() {
        return position;
    }

    public Size size() {
        return size;
    }

    @Override
    public float opacity() {
        if (animationState == null) {
            return 1.0f;
        }
        return animationState.opacity();
    }

    /**
     * Horizontal animation shift in pixels, with the screen and element widths passed through to
     * the animation state; 0 without animation.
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
        // Example: with the default 1000 ms lifetime, the element counts as expired from the first
        // check made at least 1000 ms after construction.
        if (duration < 0) {
            return false;
        }

        return System.currentTimeMillis() - createdAt >= duration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Texture texture;
        private Anchor anchor;
        /**
         * Default offset and absolute position are both (0, 0); with no anchor set, the renderer
         * uses position.
         */
        private Position offset = Position.of(0, 0);
        private Position position = Position.of(0, 0);

        public Builder anchor(Anchor anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder offset(Position offset) {
            this.offset = offset;
            return this;
        }

        /**
         * Default size is 16 by 16, the default lifetime is one second, and there is no animation.
         */
        private Size size = Size.of(16, 16);
        private Duration duration = Duration.seconds(1);
        private AnimationGroup animation;

        public Builder texture(Texture texture) {
            this.texture = texture;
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

        /**
         * A single animation is wrapped in a parallel group, so the element only ever holds an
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

        public Builder anim(Animation animation) {
            return animation(animation);
        }

        /**
         * Only the texture is required; every other field keeps its default or whatever was set,
         * including null.
         */
        public TextureElement build() {
            if (texture == null) {
                throw new IllegalStateException("Texture is not specified");
            }

            return new TextureElement(this);
        }
    }

}
