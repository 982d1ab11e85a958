/*
 * Holds the settings for a HUD counter that shows a current value against a maximum on a panel
 * background. It also reports the counter's opacity, slide offsets and lifetime to the renderer.
 * Callers chain setters on a mutable Builder, and build() hands that builder to the constructor,
 * which copies every field and stamps the creation time. The two suppliers are kept as references
 * and queried on each current() or max() call, so the shown numbers can change while the element
 * lives. Opacity and offsets come from an optional AnimationState, and isExpired compares elapsed
 * wall-clock time with the stored duration.
 */
package net.pellara.screenapi.client.element;

import java.util.function.IntSupplier;

import net.pellara.screenapi.common.anim.Animation;
import net.pellara.screenapi.common.anim.AnimationGroup;
import net.pellara.screenapi.common.anim.AnimationState;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.CounterMode;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.PanelBackground;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.ThreeSliceTexture;

/**
 * Counter element shown on a panel background.
 */
public final class CounterElement implements HudElement {
    /**
     * Queried afresh on every current() call, so a supplier bound to live data keeps the counter
     * up to date without rebuilding it.
     */
    private final IntSupplier current;
    private final IntSupplier max;
    private final Position position;
    private final Size size;
    /**
     * Stays null when the builder never set an anchor; nothing here supplies a default.
     */
    private final Anchor anchor;
    private final Position offset;
    private final PanelBackground background;
    private final CounterMode mode;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;
    /**
     * Wall-clock milliseconds taken in the constructor, so the lifetime starts at build() and not
     * when the counter is first drawn.
     */
    private final long createdAt;
    /**
     * Lifetime in milliseconds; a negative value makes isExpired always return false.
     */
    private final long duration;
    /**
     * Null when no animation was given, which opacity, offsetX and offsetY check before
     * delegating.
     */
    private final AnimationState animationState;

    /** Creates a counter from a builder snapshot. */
    public CounterElement(Builder builder) {
        this.current = builder.current;
        this.max = builder.max;
        this.position = builder.position;
        this.size = builder.size;
        this.anchor = builder.anchor;
        this.offset = builder.offset;
        this.background = builder.background;
        this.mode = builder.mode;
        this.paddingLeft = builder.paddingLeft;
        this.paddingRight = builder.paddingRight;
        this.paddingTop = builder.paddingTop;
        this.paddingBottom = builder.paddingBottom;
        // Taken here rather than in the builder, so one builder reused for several counters gives
        // each its own start time.
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        // The animation state gets the same millisecond lifetime that isExpired uses, so both work
        // over one time span.
        this.animationState = builder.animation == null ? null : new AnimationState(builder.animation, this.duration);
    }

    /** Current counter value. */
    public int current() {
        return current.getAsInt();
    }

    /** Maximum counter value. */
    public int max() {
        return max.getAsInt();
    }

    /** Position before anchor and offset are applied. */
    public Position position() {
        return position;
    }

    /** Total counter size. */
    public Size size() {
        return size;
    }

    /** Anchor position on the screen. */
    public Anchor anchor() {
        return anchor;
    }

    /** Final pixel offset. */
    public Position offset() {
        return offset;
    }

    /** Panel background. */
    public PanelBackground background() {
        return background;
    }

    /** Layout mode of the counter. */
    public CounterMode mode() {
        return mode;
    }

    /** Left padding inside the panel. */
    public int paddingLeft() {
        return paddingLeft;
    }

    /** Right padding inside the panel. */
    public int paddingRight() {
        return paddingRight;
    }

    /** Top padding inside the panel. */
    public int paddingTop() {
        return paddingTop;
    }

    /** Bottom padding inside the panel. */
    public int paddingBottom() {
        return paddingBottom;
    }

    /** Current opacity used by the renderer. */
    @Override
    public float opacity() {
        // Without an animation the counter is drawn fully opaque.
        return animationState == null ? 1.0f : animationState.opacity();
    }

    /**
     * Slide offset along x from the animation, given screen and element widths; 0 without an
     * animation, so the counter stays where layout put it.
     */
    @Override
    public int offsetX(int screenWidth, int elementWidth) {
        if (animationState == null) {
            return 0;
        }
        return animationState.offsetX(screenWidth, elementWidth);
    }

    /**
     * Same rule as offsetX, along y with screen and element heights.
     */
    @Override
    public int offsetY(int screenHeight, int elementHeight) {
        if (animationState == null) {
            return 0;
        }
        return animationState.offsetY(screenHeight, elementHeight);
    }

    /** Whether this counter has expired. */
    @Override
    public boolean isExpired() {
        // A negative duration marks a counter that never expires by itself.
        if (duration < 0) {
            return false;
        }
        // Example: with a 1000 ms duration and a build at time t, this is false at t+999 and true
        // from t+1000, because the test is greater-or-equal.
        return System.currentTimeMillis() - createdAt >= duration;
    }

    /** Creates a mutable counter builder. */
    public static Builder builder() {
        return new Builder();
    }

    /** Builder for {@link CounterElement}. */
    public static final class Builder {
        /**
         * Defaults make an unset counter read 0 of 0 rather than fail on a null supplier.
         */
        private IntSupplier current = () -> 0;
        private IntSupplier max = () -> 0;
        private Position position = Position.of(0, 0);
        private Size size = Size.of(0, 0);
        private Anchor anchor;
        private Position offset = Position.of(0, 0);
        private PanelBackground background;
        private CounterMode mode = CounterMode.HORIZONTAL;
        /**
         * Defaults are 4 px left and right and 3 px top and bottom; each padding overload replaces
         * all four.
         */
        private int paddingLeft = 4;
        private int paddingRight = 4;
        private int paddingTop = 3;
        private int paddingBottom = 3;
        /**
         * Without an explicit duration the counter expires Duration.seconds(1) after build().
         */
        private Duration duration = Duration.seconds(1);
        private AnimationGroup animation;

        public Builder current(IntSupplier current) {
            this.current = current;
            return this;
        }

        /**
         * Captures the int in a constant supplier, so the counter shows that fixed value for its
         * whole life.
         */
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

        public Builder position(Position position) {
            this.position = position;
            return this;
        }

        public Builder size(Size size) {
            this.size = size;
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

        public Builder mode(CounterMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder horizontal() {
            this.mode = CounterMode.HORIZONTAL;
            return this;
        }

        public Builder vertical() {
            this.mode = CounterMode.VERTICAL;
            return this;
        }

        /**
         * ThreeSliceTexture and NineSliceTexture both fill the one PanelBackground field, so
         * whichever background setter runs last wins.
         */
        public Builder three_background(ThreeSliceTexture background) {
            this.background = background;
            return this;
        }

        public Builder nine_background(NineSliceTexture background) {
            this.background = background;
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
         * Uses the first value for left and right and the second for top and bottom; padding(6, 2)
         * gives 6, 6, 2, 2.
         */
        public Builder padding(int horizontal, int vertical) {
            this.paddingLeft = horizontal;
            this.paddingRight = horizontal;
            this.paddingTop = vertical;
            this.paddingBottom = vertical;
            return this;
        }

        public Builder padding(int left, int right, int top, int bottom) {
            this.paddingLeft = left;
            this.paddingRight = right;
            this.paddingTop = top;
            this.paddingBottom = bottom;
            return this;
        }

        public Builder duration(Duration duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Wraps the single animation with Animation.parallel, so the element always holds an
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

        /** Alias for {@link #animation(Animation)}. */
        public Builder anim(Animation animation) {
            return animation(animation);
        }

        /**
         * Hands the builder straight to the constructor with no field checks, so an unset
         * background or anchor stays null in the counter.
         */
        public CounterElement build() {
            return new CounterElement(this);
        }
    }
}
