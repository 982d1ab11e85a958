/*
 * Holds the configuration of a HUD element that shows one Text, placed by a position or by an
 * anchor plus offset. The nested Builder supplies defaults, requires a text in build(), and passes
 * itself to the constructor, which copies the values into final fields and starts the lifetime
 * clock. An optional AnimationState with the same lifetime supplies opacity and offsets, and the
 * accessors return 1.0 and 0 when no animation was set.
 */
package net.pellara.screenapi.api.element;

import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.HudElement;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.Text;
import net.pellara.screenapi.api.anim.Animation;
import net.pellara.screenapi.api.anim.AnimationGroup;
import net.pellara.screenapi.api.anim.AnimationState;

/**
 * Generic text HUD element.
 */
public final class TextElement implements HudElement {
    private final Text text;
    private final Position position;
    private final Anchor anchor;
    private final Position offset;
    private final long createdAt;
    private final long duration;
    private final AnimationState animationState;

    public TextElement(Builder builder) {
        this.text = builder.text;
        this.position = builder.position;
        // Lifetime counts from construction; a negative duration turns expiry off in isExpired().
        this.createdAt = System.currentTimeMillis();
        this.duration = builder.duration.milliseconds();
        this.anchor = builder.anchor;
        this.offset = builder.offset;
        // The animation shares the element's lifetime in ms; with no animation the field stays
        // null and every animated accessor checks for that.
        this.animationState = builder.animation != null 
                ? new AnimationState(builder.animation, this.duration) 
                : null;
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
     * Returns 0 without an animation so the element stays at its plain position; otherwise the
     * screen and element width are forwarded unchanged.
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
        // Example: with the default 1 s duration, an element built at t=0 is expired from t=1000
        // ms on, that exact millisecond included since the test is >=.
        return (System.currentTimeMillis() - createdAt) >= duration;
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    public static final class Builder {
        private Text text;
        /**
         * Anchor has no default and stays null unless set; offset and position start at (0, 0).
         */
        private Anchor anchor;
        private Position offset = Position.of(0, 0);
        private Position position = Position.of(0, 0);
        private Duration duration = Duration.seconds(1);
        private AnimationGroup animation;
        
        public Builder text(Text text) {
            this.text = text;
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
        
        // Shorthand for animation(Animation)
        public Builder anim(Animation animation) {
            return animation(animation);
        }
        
        public TextElement build() {
            // Text is the only required value; build() throws IllegalStateException when it was
            // never set or was set to null.
            if (text == null) {
                throw new IllegalStateException("Text is not specified");
            }
            return new TextElement(this);
        }
    }
}
