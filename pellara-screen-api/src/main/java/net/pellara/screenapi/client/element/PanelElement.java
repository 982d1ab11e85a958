/*
 * Holds the settings for a HUD panel that draws text on a sliced background, with padding, size
 * limits, lifetime and optional animations. A Builder collects the values. Its build() rejects a
 * missing background, a missing text source or a zero maxTextWidth before the constructor copies
 * everything and records the creation time. Text is kept as a supplier and fetched on every text()
 * call. Two optional animation states are made: one for opacity and slide offsets, tied to the
 * lifetime, and one for the text, handed to the renderer through textAnimationState().
 */
package net.pellara.screenapi.client.element;

import java.util.function.Supplier;

import net.pellara.screenapi.common.anim.Animation;
import net.pellara.screenapi.common.anim.AnimationGroup;
import net.pellara.screenapi.common.anim.AnimationState;
import net.pellara.screenapi.common.anim.TextAnimation;
import net.pellara.screenapi.common.anim.TextAnimationState;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.PanelBackground;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.ThreeSliceTexture;

/**
 * Panel element that shows text on a background.
 */
public final class PanelElement implements HudElement {
    private final PanelBackground background;
    /**
     * Never null in a built panel, since build() throws when no text source was given.
     */
    private final Supplier<Text> textSupplier;
    private final Position position;
    /**
     * Null without a box animation; opacity and offsets then fall back to 1.0 and 0.
     */
    private final AnimationState animationState;
    /**
     * Built from the text animation alone, without the lifetime that animationState receives; null
     * when none was set.
     */
    private final TextAnimationState textAnimationState;
    private final Anchor anchor;
    private final Position offset;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;
    /**
     * -1 means no limit; build() rejects 0 and passes every other value through as given.
     */
    private final int maxTextWidth;
    /**
     * Together with minHeight, defaults to 0 so neither bound has any effect until set.
     */
    private final int minWidth;
    private final int minHeight;
    /**
     * Captured in the constructor, so expiry counts from build() and not from the first frame
     * drawn.
     */
    private final long createdAt;
    private final long duration;

    /** Creates a panel from a builder snapshot. */
    public PanelElement(Builder builder) {
        this.background = builder.background;
        this.textSupplier = builder.textSupplier;
        this.position = builder.position;
        this.anchor = builder.anchor;
        this.offset = builder.offset;
        this.paddingLeft = builder.paddingLeft;
        this.paddingRight = builder.paddingRight;
        this.paddingTop = builder.paddingTop;
        this.paddingBottom = builder.paddingBottom;
        this.maxTextWidth = builder.maxTextWidth;
        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        // The box animation gets the same millisecond lifetime that isExpired measures against.
        this.animationState = builder.animation == null ? null : new AnimationState(
            builder.animation,
            duration
        );
        this.textAnimationState = builder.textAnimation == null ? null : new TextAnimationState(
            builder.textAnimation
        );
    }

    /** Current opacity used by the renderer. */
    @Override
    public float opacity() {
        return animationState == null ? 1.0f : animationState.opacity();
    }

    /** Panel background. */
    public PanelBackground background() {
        return background;
    }

    /** Current text. */
    public Text text() {
        // Calls the supplier each time, so a dynamic supplier can change the shown text between
        // frames.
        return textSupplier.get();
    }

    /** Position before anchor and offset are applied. */
    public Position position() {
        return position;
    }

    /** Anchor position on the screen. */
    public Anchor anchor() {
        return anchor;
    }

    /** Final pixel offset. */
    public Position offset() {
        return offset;
    }

    /** Left padding between background edge and text. */
    public int paddingLeft() {
        return paddingLeft;
    }

    /** Right padding between background edge and text. */
    public int paddingRight() {
        return paddingRight;
    }

    /** Top padding between background edge and text. */
    public int paddingTop() {
        return paddingTop;
    }

    /** Bottom padding between background edge and text. */
    public int paddingBottom() {
        return paddingBottom;
    }

    /** Maximum text width or {@code -1} for no limit. */
    public int maxTextWidth() {
        return maxTextWidth;
    }

    /** Minimum total width. */
    public int minWidth() {
        return minWidth;
    }

    /** Minimum total height. */
    public int minHeight() {
        return minHeight;
    }

    /** Horizontal animation offset. */
    @Override
    public int offsetX(int screenWidth, int elementWidth) {
        if (animationState == null) {
            return 0;
        }
        return animationState.offsetX(screenWidth, elementWidth);
    }

    /** Vertical animation offset. */
    @Override
    public int offsetY(int screenHeight, int elementHeight) {
        if (animationState == null) {
            return 0;
        }
        return animationState.offsetY(screenHeight, elementHeight);
    }

    /** Text animation state or {@code null} when no text animation is set. */
    public TextAnimationState textAnimationState() {
        // Returned as stored; callers must handle null when the builder had no text animation.
        return textAnimationState;
    }

    /** Whether this panel has expired. */
    @Override
    public boolean isExpired() {
        // A negative lifetime means this panel never reports itself expired.
        if (duration < 0) {
            return false;
        }
        // Example: with a 2000 ms lifetime and a build at time t, this is false at t+1999 and true
        // from t+2000 on.
        return System.currentTimeMillis() - createdAt >= duration;
    }

    /** Creates a mutable panel builder. */
    public static Builder builder() {
        return new Builder();
    }

    /** Builder for {@link PanelElement}. */
    public static final class Builder {
        private AnimationGroup animation;
        private TextAnimation textAnimation;
        private Anchor anchor;
        private Position offset = Position.of(0, 0);
        private PanelBackground background;
        private Supplier<Text> textSupplier;
        private Position position = Position.of(0, 0);
        /**
         * Defaults are 8 px left and right and 5 px top and bottom, wider than the counter's 4 and
         * 3.
         */
        private int paddingLeft = 8;
        private int paddingRight = 8;
        private int paddingTop = 5;
        private int paddingBottom = 5;
        /**
         * Starts at -1 so an unconfigured panel has no width limit and passes the zero check in
         * build().
         */
        private int maxTextWidth = -1;
        private int minWidth = 0;
        private int minHeight = 0;
        /**
         * Without an explicit duration the panel expires Duration.seconds(1) after build().
         */
        private Duration duration = Duration.seconds(1);

        public Builder animation(Animation animation) {
            // Wraps the single animation with Animation.parallel, so both overloads fill the same
            // AnimationGroup field.
            this.animation = Animation.parallel(animation);
            return this;
        }

        public Builder animation(AnimationGroup animation) {
            this.animation = animation;
            return this;
        }

        public Builder textAnimation(TextAnimation animation) {
            this.textAnimation = animation;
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
         * Both slice types fill the one PanelBackground field; the last background setter called
         * wins.
         */
        public Builder three_background(ThreeSliceTexture background) {
            this.background = background;
            return this;
        }

        public Builder nine_background(NineSliceTexture background) {
            this.background = background;
            return this;
        }

        public Builder text(Text text) {
            // Wraps a fixed Text in a constant supplier, so text() returns that same object on
            // every call.
            this.textSupplier = () -> text;
            return this;
        }

        public Builder text(Supplier<Text> textSupplier) {
            this.textSupplier = textSupplier;
            return this;
        }

        public Builder position(Position position) {
            this.position = position;
            return this;
        }

        public Builder padding(int padding) {
            this.paddingLeft = padding;
            this.paddingRight = padding;
            this.paddingTop = padding;
            this.paddingBottom = padding;
            return this;
        }

        /**
         * Uses the first value for left and right and the second for top and bottom; padding(10,
         * 4) gives 10, 10, 4, 4.
         */
        public Builder padding(int horizontal, int vertical) {
            this.paddingLeft = horizontal;
            this.paddingRight = horizontal;
            this.paddingTop = vertical;
            this.paddingBottom = vertical;
            return this;
        }

        public Builder maxTextWidth(int maxTextWidth) {
            this.maxTextWidth = maxTextWidth;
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

        public Builder duration(Duration duration) {
            this.duration = duration;
            return this;
        }

        public PanelElement build() {
            // Checks run in order of background, text, then width, so with several problems only
            // the first is reported.
            if (background == null) {
                throw new IllegalStateException("Background is not specified");
            }
            if (textSupplier == null) {
                throw new IllegalStateException("Text is not specified");
            }
            if (maxTextWidth == 0) {
                throw new IllegalStateException("maxTextWidth must be greater than 0 or -1");
            }
            return new PanelElement(this);
        }
    }
}
