/*
 * Holds a textured HUD element with a position, a size, an anchor and offset, and an optional
 * animation, built through the nested Builder, which requires only the texture. The element's
 * lifetime starts at construction and is compared against the builder's duration in milliseconds,
 * and a negative duration keeps it alive indefinitely. Opacity and offsets are delegated to an
 * AnimationState sharing that duration, or default to fully opaque and unshifted when no animation
 * was given.
 */
package net.pellara.screenapi.client.element;

import net.pellara.screenapi.common.anim.Animation;
import net.pellara.screenapi.common.anim.AnimationGroup;
import net.pellara.screenapi.common.anim.AnimationState;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Texture;

public final class TextureElement implements HudElement {

    private final Texture texture;
    private final Position position;
    private final Size size;
    private final Anchor anchor;
    private final Position offset;

    private final long createdAt;
    /**
     * Copied once from the builder's Duration; a value below zero disables expiry and zero expires
     * immediately.
     */
    private final long duration;

    /**
     * Null unless the builder received an animation, in which case it is driven by the same
     * duration as expiry.
     */
    private final AnimationState animationState;

    /**
     * Takes a snapshot of the builder; reusing or changing the builder afterwards leaves this
     * element untouched.
     */
    public TextureElement(Builder builder) {
        this.texture = builder.texture;
        this.position = builder.position;
        this.size = builder.size;

        this.createdAt = System.currentTimeMillis();

        this.duration = builder.duration.milliseconds();

        this.anchor = builder.anchor;
        this.offset = builder.offset;

        this.animationState = builder.animation == null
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
        // Without an animation the texture is drawn at full opacity for its whole lifetime.
        if (animationState == null) {
            return 1.0F;
        }

        return animationState.opacity();
    }

    @Override
    public int offsetX(int screenW, int elementWidth) {
        // Zero shift when unanimated, so only position, anchor and offset place the element.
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

    @Override
    public boolean isExpired() {
        if (duration < 0L) {
            return false;
        }

        // Elapsed wall-clock time against the lifetime: with the default one-second duration this
        // turns true once 1000 ms have passed since construction.
        return System.currentTimeMillis() - createdAt >= duration;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Defaults are position and offset at (0, 0), a 16 by 16 size, a one-second lifetime, no
     * anchor and no animation.
     */
    public static final class Builder {
        private Texture texture;
        private Anchor anchor;
        private Position offset = Position.of(0, 0);

        private Position position = Position.of(0, 0);
        private Size size = Size.of(16, 16);
        private Duration duration = Duration.seconds(1);

        private AnimationGroup animation;

        public Builder anchor(final Anchor anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder offset(final Position offset) {
            this.offset = offset;
            return this;
        }

        public Builder texture(final Texture texture) {
            this.texture = texture;
            return this;
        }

        public Builder position(final Position position) {
            this.position = position;
            return this;
        }

        public Builder size(final Size size) {
            this.size = size;
            return this;
        }

        public Builder duration(final Duration duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Wraps a lone Animation in a parallel group; each call, with either overload, replaces
         * whatever group was stored before.
         */
        public Builder animation(final Animation animation) {
            this.animation = Animation.parallel(animation);
            return this;
        }

        public Builder animation(final AnimationGroup animationGroup) {
            this.animation = animationGroup;
            return this;
        }

        /**
         * Delegates to animation(Animation), so it wraps the same way.
         */
        public Builder anim(final Animation animation) {
            return animation(animation);
        }

        /**
         * Only the texture is required; every other field already has a default or may stay null.
         */
        public TextureElement build() {
            if (texture == null) {
                throw new IllegalStateException("Texture is not specified");
            }

            return new TextureElement(this);
        }
    }
}
