/*
 * Holds the configuration of a HUD panel: a nine-slice background with text inside, four padding
 * values, a minimum width and height, and placement by position or by anchor plus offset. The
 * nested Builder supplies defaults, requires a background and a text in build(), and hands itself
 * to the constructor, which copies every value into final fields. The lifetime clock starts at
 * construction, and an optional AnimationState built with the same lifetime drives opacity and
 * offsets. When no animation was set, the accessors return 1.0 and 0.
 */
package net.pellara.screenapi.api.element;

import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.HudElement;
import net.pellara.screenapi.api.NineSliceTexture;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.Text;
import net.pellara.screenapi.api.anim.Animation;
import net.pellara.screenapi.api.anim.AnimationGroup;
import net.pellara.screenapi.api.anim.AnimationState;

/**
 * Panel HUD element with a background pane and text.
 * 
 * <p>This element holds a background texture (9-slice) with text inside, along with
 * configurable padding and minimum size.
 */
public final class PanelElement implements HudElement {
    private final NineSliceTexture background;
    private final Text text;
    private final Position position;
    private final AnimationState animationState;
    private final Anchor anchor;
    private final Position offset;
    /**
     * The four paddings are stored separately, but the builder only sets them in pairs or all at
     * once, so left equals right and top equals bottom for any panel made through it.
     */
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;
    /**
     * Stored as given with no range check, so zero or negative values pass through build()
     * unchanged.
     */
    private final int minWidth;
    private final int minHeight;
    private final long createdAt;
    private final long duration;

    public PanelElement(Builder builder) {
        this.background = builder.background;
        this.text = builder.text;
        this.position = builder.position;
        this.anchor = builder.anchor;
        this.offset = builder.offset;
        this.paddingLeft = builder.paddingLeft;
        this.paddingRight = builder.paddingRight;
        this.paddingTop = builder.paddingTop;
        this.paddingBottom = builder.paddingBottom;
        this.minWidth = builder.minWidth;
        this.minHeight = builder.minHeight;
        // Lifetime counts from this moment, so time between building the panel and handing it on
        // is already spent.
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        // The animation receives the element's lifetime in ms so it runs over the same span;
        // without one the field is null and each animated accessor checks for that.
        this.animationState = builder.animation != null 
                ? new AnimationState(builder.animation, this.duration) 
                : null;
    }

    @Override
    public float opacity() {
        // No animation means full opacity.
        if (animationState == null) {
            return 1.0f;
        }
        return animationState.opacity();
    }

    public Anchor anchor() {
        return anchor;
    }

    public Position offset() {
        return offset;
    }

    /**
     * Animation-driven horizontal shift, with the screen and element width forwarded unchanged; 0
     * without an animation.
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

    public NineSliceTexture background() {
        return background;
    }

    public Text text() {
        return text;
    }

    public Position position() {
        return position;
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

    @Override
    public boolean isExpired() {
        // A negative duration turns expiry off; otherwise a 1 s panel built at t=5000 ms is
        // expired from t=6000 ms on.
        if (duration < 0) {
            return false;
        }
        return (System.currentTimeMillis() - createdAt) >= duration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Background, text and animation start as null; build() rejects a missing background or
         * text, while a missing animation is allowed.
         */
        private NineSliceTexture background;
        private Text text;
        private AnimationGroup animation;
        private Anchor anchor;
        private Position offset = Position.of(0, 0);
        
        public Builder animation(Animation animation) {
            // A single animation is wrapped into a group with Animation.parallel, so the element
            // stores only groups.
            this.animation = Animation.parallel(animation);
            return this;
        }
        
        public Builder animation(AnimationGroup animation) {
            this.animation = animation;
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
        private Position position = Position.of(0, 0);
        /**
         * Defaults are 8 on the left and right and 5 on the top and bottom.
         */
        private int paddingLeft = 8;
        private int paddingRight = 8;
        private int paddingTop = 5;
        private int paddingBottom = 5;
        private int minWidth = 0;
        private int minHeight = 0;
        private Duration duration = Duration.seconds(1);

        public Builder background(NineSliceTexture background) {
            this.background = background;
            return this;
        }

        public Builder text(Text text) {
            this.text = text;
            return this;
        }

        public Builder position(Position position) {
            this.position = position;
            return this;
        }

        /**
         * Sets all four sides to one value and overwrites any earlier padding call; e.g.
         * padding(4) after padding(10, 2) leaves 4 on every side.
         */
        public Builder padding(int padding) {
            this.paddingLeft = padding;
            this.paddingRight = padding;
            this.paddingTop = padding;
            this.paddingBottom = padding;
            return this;
        }

        /**
         * Horizontal goes to left and right, vertical to top and bottom; as with padding(int), the
         * last padding call wins.
         */
        public Builder padding(int horizontal, int vertical) {
            this.paddingLeft = horizontal;
            this.paddingRight = horizontal;
            this.paddingTop = vertical;
            this.paddingBottom = vertical;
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
            // Both checks run before construction, so build() never returns a panel with a null
            // background or text.
            if (background == null) {
                throw new IllegalStateException("Background is not specified");
            }
            if (text == null) {
                throw new IllegalStateException("Text is not specified");
            }
            return new PanelElement(this);
        }
    }
}
