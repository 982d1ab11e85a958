/*
 * Describes a HUD panel that shows text over a sliced background, set up through its nested
 * Builder. The text comes from a supplier read on each text() call, so fixed and changing text
 * take the same path. build() checks that a background and text were set and that maxTextWidth is
 * not 0, then the constructor copies everything. Construction starts the display clock for
 * isExpired and, if an animation was set, an AnimationState over the same duration that drives
 * opacity and the x and y offsets.
 */
package net.pellara.screenapi.api.element;

import java.util.function.Supplier;

import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.HudElement;
import net.pellara.screenapi.api.NineSliceTexture;
import net.pellara.screenapi.api.PanelBackground;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.Text;
import net.pellara.screenapi.api.ThreeSliceTexture;
import net.pellara.screenapi.api.anim.Animation;
import net.pellara.screenapi.api.anim.AnimationGroup;
import net.pellara.screenapi.api.anim.AnimationState;

/**
 * 带文本的面板元素。
 */
public final class PanelElement implements HudElement {
    private final PanelBackground background;
    private final Supplier<Text> textSupplier;
    private final Position position;
    private final AnimationState animationState;

    private final Anchor anchor;
    private final Position offset;

    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;

    /**
     * The builder default is -1, and build() throws when the value is 0; minWidth and minHeight
     * default to 0.
     */
    private final int maxTextWidth;
    private final int minWidth;
    private final int minHeight;

    /**
     * Clock start and display length in ms; a negative length never expires.
     */
    private final long createdAt;
    private final long duration;

    /**
     * build() runs its checks before calling this; a direct call with a builder does not run those
     * checks.
     */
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

        // With no animation this stays null; otherwise the state shares the element's duration.
        this.animationState =
                builder.animation == null ? null : new AnimationState(builder.animation, this.duration);
    }

    /**
     * 1.0 without an animation, otherwise the state's current opacity.
     */
    @Override
    public float opacity() {
        if (animationState == null) return 1.0F;
        return animationState.opacity();
    }
    /**
     * 获取背景纹理。
     */
    public PanelBackground background() {
        return background;
    }

    /**
     * 获取要显示的文本。
     */
    public Text text() {
        // Evaluated on each call, so a supplier can return different text over time; for a fixed
        // Text the builder stores a constant supplier.
        return textSupplier.get();
    }

    /**
     * 获取面板位置。
     */
    public Position position() {
        return position;
    }

    /**
     * 获取对齐锚点。
     */
    public Anchor anchor() {
        return anchor;
    }

    /**
     * 获取位置偏移量。
     */
    public Position offset() {
        return offset;
    }

    /**
     * 获取左侧内边距。
     */
    public int paddingLeft() {
        return paddingLeft;
    }

    /**
     * 获取右侧内边距。
     */
    public int paddingRight() {
        return paddingRight;
    }

    /**
     * 获取上侧内边距。
     */
    public int paddingTop() {
        return paddingTop;
    }

    /**
     * 获取下侧内边距。
     */
    public int paddingBottom() {
        return paddingBottom;
    }

    /**
     * 获取文本最大宽度。
     */
    public int maxTextWidth() {
        return maxTextWidth;
    }

    /**
     * 获取 HUD 最小宽度。
     */
    public int minWidth() {
        return minWidth;
    }

    /**
     * 获取 HUD 最小高度。
     */
    public int minHeight() {
        return minHeight;
    }

    /**
     * 0 without an animation; otherwise the state computes the shift from the screen and element
     * sizes.
     */
    public int offsetX(int screenWidth, int elementWidth) {
        if (animationState == null) return 0;

        return animationState.offsetX(screenWidth, elementWidth);
    }

    public int offsetY(int screenHeight, int elementHeight) {
        if (animationState == null) return 0;

        return animationState.offsetY(screenHeight, elementHeight);
    }

    /**
     * Expired once the elapsed ms reach the duration, e.g. with the 1 s default from 1000 ms on; a
     * negative duration never expires.
     */
    @Override
    public boolean isExpired() {
        if (duration < 0) {
            return false;
        }

        return System.currentTimeMillis() - createdAt >= duration;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * PanelElement 的构建器。
     */
    public static final class Builder {
        private AnimationGroup animation;
        private Anchor anchor;
        /**
         * Offset and position start at (0, 0); anchor stays null unless set.
         */
        private Position offset = Position.of(0, 0);
        private PanelBackground background;
        private Supplier<Text> textSupplier;
        private Position position = Position.of(0, 0);

        /**
         * Default padding is 8 on the left and right and 5 on the top and bottom.
         */
        private int paddingLeft = 8;
        private int paddingRight = 8;
        private int paddingTop = 5;
        private int paddingBottom = 5;

        /**
         * -1 is the default, and build() rejects 0.
         */
        private int maxTextWidth = -1;
        private int minWidth = 0;
        private int minHeight = 0;
        /**
         * One second unless changed.
         */
        private Duration duration = Duration.seconds(1);

        /**
         * Wraps a single Animation with Animation.parallel, so only an AnimationGroup is ever
         * stored.
         */
        public Builder animation(Animation animation) {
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

        /**
         * Both background setters share one field, so the last call wins.
         */
        public Builder three_background(ThreeSliceTexture background) {
            this.background = background;
            return this;
        }

        public Builder nine_background(NineSliceTexture background) {
            this.background = background;
            return this;
        }

        /**
         * 设置静态文本。
         */
        public Builder text(Text text) {
            // The lambda returns the same Text on every call.
            this.textSupplier = () -> text;
            return this;
        }

        /**
         * 设置动态文本提供器。
         */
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
         * Overwrites all four sides: horizontal goes to left and right, vertical to top and
         * bottom.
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

        /**
         * The checks run in this order, so a missing background is reported before missing text.
         */
        public PanelElement build() {
            if (background == null) {
                throw new IllegalStateException("Background is not specified");
            }

            if (textSupplier == null) {
                throw new IllegalStateException("Text is not specified");
            }

            // Only exactly 0 is refused here; the default -1 passes.
            if (maxTextWidth == 0) {
                throw new IllegalStateException("maxTextWidth must be greater than 0 or -1");
            }

            // The constructor copies the fields now, so later builder changes do not reach this
            // element.
            return new PanelElement(this);
        }
    }
}
