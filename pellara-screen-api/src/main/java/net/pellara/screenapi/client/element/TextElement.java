/*
 * Holds one piece of HUD text with its placement and an optional animation, and is created through
 * the nested Builder, which requires the text and gives every other setting a default. The
 * constructor stamps the creation time and turns the builder's Duration into milliseconds, and
 * isExpired measures against both. Opacity and the X/Y offsets come from an AnimationState built
 * from the animation group and that same duration. Without an animation they fall back to fully
 * opaque and no shift. A text animation, if one is set, gets its own TextAnimationState, which
 * this class only hands out through its accessor.
 */
package net.pellara.screenapi.client.element;

import net.pellara.screenapi.common.anim.Animation;
import net.pellara.screenapi.common.anim.AnimationGroup;
import net.pellara.screenapi.common.anim.AnimationState;
import net.pellara.screenapi.common.anim.TextAnimation;
import net.pellara.screenapi.common.anim.TextAnimationState;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Text;

/**
 * Простой текстовый HUD-элемент.
 */
public final class TextElement implements HudElement {

    private final Text text;
    private final Position position;
    private final Anchor anchor;
    private final Position offset;

    /**
     * Wall-clock milliseconds taken once in the constructor, so the lifetime counts from
     * construction.
     */
    private final long createdAt;
    /**
     * Lifetime in milliseconds: a negative value never expires, and zero counts as expired on the
     * first check.
     */
    private final long duration;

    /**
     * Null when the builder had no animation; each HudElement method below checks for that and
     * returns a neutral value instead.
     */
    private final AnimationState animationState;
    private final TextAnimationState textAnimationState;

    /**
     * Copies the builder's fields as they are now, so later setter calls on the same builder do
     * not reach this element.
     */
    public TextElement(Builder builder) {
        this.text = builder.text;
        this.position = builder.position;

        this.createdAt = System.currentTimeMillis();

        this.duration = builder.duration.milliseconds();

        this.anchor = builder.anchor;
        this.offset = builder.offset;

        // The animation state receives the same millisecond duration that isExpired uses.
        this.animationState = builder.animation == null
                ? null
                : new AnimationState(builder.animation, duration);

        // Built independently of animationState, so an element may have either, both or neither.
        this.textAnimationState = builder.textAnimation == null
                ? null
                : new TextAnimationState(builder.textAnimation);
    }

    public Text text() {
        return text;
    }

    public Position position() {
        return position;
    }

    @Override
    public float opacity() {
        if (animationState == null) {
            return 1.0F;
        }

        return animationState.opacity();
    }

    public Anchor anchor() {
        return anchor;
    }

    public Position offset() {
        return offset;
    }

    @Override
    public int offsetX(int screenW, int elementWidth) {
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
            // Бесконечный элемент
            return false;
        }

        // With duration 1000 and creation at time t, the element is still live at t+999 and
        // expired from t+1000 onward.
        return System.currentTimeMillis() - createdAt >= duration;
    }

    public TextAnimationState textAnimationState() {
        return textAnimationState;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Defaults are no anchor, position and offset at (0, 0), a one-second lifetime and no
     * animations; only the text must be set before build.
     */
    public static final class Builder {
        private Text text;

        private Anchor anchor;
        private Position offset = Position.of(0, 0);

        private Position position = Position.of(0, 0);
        private Duration duration = Duration.seconds(1);

        private AnimationGroup animation;
        private TextAnimation textAnimation;

        public Builder textAnimation(final TextAnimation textAnimation) {
            this.textAnimation = textAnimation;
            return this;
        }

        public Builder text(final Text text) {
            this.text = text;
            return this;
        }

        public Builder anchor(final Anchor anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder offset(final Position offset) {
            this.offset = offset;
            return this;
        }

        public Builder position(final Position position) {
            this.position = position;
            return this;
        }

        public Builder duration(final Duration duration) {
            this.duration = duration;
            return this;
        }

        /**
         * A single Animation is wrapped in a parallel group so the element always stores an
         * AnimationGroup; any later animation call replaces the stored group instead of adding to
         * it.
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
         * Alias that goes through the single-Animation overload, so it wraps the animation the
         * same way.
         */
        public Builder anim(final Animation animation) {
            return animation(animation);
        }

        /**
         * Text is the only value checked; a builder without it cannot produce an element.
         */
        public TextElement build() {
            if (text == null) {
                throw new IllegalStateException("Text is not specified");
            }

            return new TextElement(this);
        }
    }
}
