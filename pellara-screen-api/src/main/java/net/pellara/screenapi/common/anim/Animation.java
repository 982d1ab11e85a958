/*
 * Describes one immutable animation step: a visual type, a mode that picks entry, exit or both,
 * and a length in milliseconds. Static factories cover every type and mode pairing. parallel
 * bundles steps into an AnimationGroup, which AnimationState evaluates together against one clock.
 */
package net.pellara.screenapi.common.anim;

import net.pellara.screenapi.common.api.Duration;

public final class Animation {
    public enum Type {
        FADE,
        SLIDE_LEFT,
        SLIDE_RIGHT,
        SLIDE_TOP,
        SLIDE_BOTTOM
    }

    /**
     * IN runs only for duration ms from creation. OUT runs only over the last duration ms before
     * the element's lifetime ends. BOTH does each, with the same length.
     */
    public enum Mode {
        BOTH,
        IN,
        OUT
    }

    private final Type type;
    private final Mode mode;
    /**
     * Length of one phase in milliseconds. AnimationState treats zero or negative as no animation,
     * giving full opacity and no offset.
     */
    private final long duration;

    private Animation(Type type, Mode mode, long duration) {
        this.type = type;
        this.mode = mode;
        this.duration = duration;
    }

    // Fade
    public static Animation fade(Duration duration) { return new Animation(Type.FADE, Mode.BOTH, duration.milliseconds()); }
    /**
     * Every factory stores the Duration's milliseconds as is, without clamping negatives the way
     * TextAnimation does.
     */
    public static Animation fadeIn(Duration duration) { return new Animation(Type.FADE, Mode.IN, duration.milliseconds()); }
    public static Animation fadeOut(Duration duration) { return new Animation(Type.FADE, Mode.OUT, duration.milliseconds()); }
    // Slide Left
    public static Animation slideLeft(Duration duration) { return new Animation(Type.SLIDE_LEFT, Mode.BOTH, duration.milliseconds()); }
    public static Animation slideLeftIn(Duration duration) { return new Animation(Type.SLIDE_LEFT, Mode.IN, duration.milliseconds()); }
    public static Animation slideLeftOut(Duration duration) { return new Animation(Type.SLIDE_LEFT, Mode.OUT, duration.milliseconds()); }
    // Slide Right
    public static Animation slideRight(Duration duration) { return new Animation(Type.SLIDE_RIGHT, Mode.BOTH, duration.milliseconds()); }
    public static Animation slideRightIn(Duration duration) { return new Animation(Type.SLIDE_RIGHT, Mode.IN, duration.milliseconds()); }
    public static Animation slideRightOut(Duration duration) { return new Animation(Type.SLIDE_RIGHT, Mode.OUT, duration.milliseconds()); }
    // Slide Top
    public static Animation slideTop(Duration duration) { return new Animation(Type.SLIDE_TOP, Mode.BOTH, duration.milliseconds()); }
    public static Animation slideTopIn(Duration duration) { return new Animation(Type.SLIDE_TOP, Mode.IN, duration.milliseconds()); }
    public static Animation slideTopOut(Duration duration) { return new Animation(Type.SLIDE_TOP, Mode.OUT, duration.milliseconds()); }
    // Slide Bottom
    public static Animation slideBottom(Duration duration) { return new Animation(Type.SLIDE_BOTTOM, Mode.BOTH, duration.milliseconds()); }
    public static Animation slideBottomIn(Duration duration) { return new Animation(Type.SLIDE_BOTTOM, Mode.IN, duration.milliseconds()); }
    public static Animation slideBottomOut(Duration duration) { return new Animation(Type.SLIDE_BOTTOM, Mode.OUT, duration.milliseconds()); }

    public Type type() { return type; }
    public Mode mode() { return mode; }
    public long duration() { return duration; }

    /**
     * Steps in the returned group run at once on the same clock. Fades multiply and slide offsets
     * add, so fade plus slideLeftIn gives an element that fades and slides together.
     */
    public static AnimationGroup parallel(Animation... animations) {
        return new AnimationGroup(animations);
    }
}
