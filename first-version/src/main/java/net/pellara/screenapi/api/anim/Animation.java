/*
 * Immutable description of one animation: what it changes (type), which end of the element's
 * lifetime it plays at (mode), and its length in milliseconds. Instances come only from the static
 * factories, and each one reads duration.milliseconds() once and keeps the long. parallel bundles
 * several animations into an AnimationGroup, which AnimationState evaluates together: fades
 * multiply into opacity and slides add into offsets.
 */
package net.pellara.screenapi.api.anim;

import net.pellara.screenapi.api.Duration;

public final class Animation {

    /**
     * FADE scales opacity. The SLIDE types shift the x offset (LEFT, RIGHT) or the y offset (TOP,
     * BOTTOM), starting or ending off the named side.
     */
    public enum Type {
        FADE,
        SLIDE_LEFT,
        SLIDE_RIGHT,
        SLIDE_TOP,
        SLIDE_BOTTOM
    }

    /**
     * IN plays over the first duration milliseconds after the state is created, and OUT over the
     * last duration milliseconds of the element's lifetime. BOTH plays in both windows, using the
     * same length for each.
     */
    public enum Mode {
        BOTH,
        IN,
        OUT
    }

    private final Type type;
    private final Mode mode;
    /**
     * Length of each phase in milliseconds. A value of zero or less makes AnimationState ignore
     * the animation, giving opacity factor 1 and offset 0.
     */
    private final long duration;

    private Animation(final Type type, final Mode mode, final long duration) {
        this.type = type;
        this.mode = mode;
        this.duration = duration;
    }

    /**
     * A null Duration throws NullPointerException at the milliseconds() call, in this factory and
     * every one below.
     */
    public static Animation fade(final Duration duration) {
        return new Animation(
                Type.FADE,
                Mode.BOTH,
                duration.milliseconds()
        );
    }

    public static Animation fadeIn(final Duration duration) {
        return new Animation(
                Type.FADE,
                Mode.IN,
                duration.milliseconds()
        );
    }

    public static Animation fadeOut(final Duration duration) {
        return new Animation(
                Type.FADE,
                Mode.OUT,
                duration.milliseconds()
        );
    }

    public static Animation slideLeft(final Duration duration) {
        return new Animation(
                Type.SLIDE_LEFT,
                Mode.BOTH,
                duration.milliseconds()
        );
    }

    public static Animation slideLeftIn(final Duration duration) {
        return new Animation(
                Type.SLIDE_LEFT,
                Mode.IN,
                duration.milliseconds()
        );
    }

    public static Animation slideLeftOut(final Duration duration) {
        return new Animation(
                Type.SLIDE_LEFT,
                Mode.OUT,
                duration.milliseconds()
        );
    }

    public static Animation slideRight(final Duration duration) {
        return new Animation(
                Type.SLIDE_RIGHT,
                Mode.BOTH,
                duration.milliseconds()
        );
    }

    public static Animation slideRightIn(final Duration duration) {
        return new Animation(
                Type.SLIDE_RIGHT,
                Mode.IN,
                duration.milliseconds()
        );
    }

    public static Animation slideRightOut(final Duration duration) {
        return new Animation(
                Type.SLIDE_RIGHT,
                Mode.OUT,
                duration.milliseconds()
        );
    }

    public static Animation slideTop(final Duration duration) {
        return new Animation(
                Type.SLIDE_TOP,
                Mode.BOTH,
                duration.milliseconds()
        );
    }

    public static Animation slideTopIn(final Duration duration) {
        return new Animation(
                Type.SLIDE_TOP,
                Mode.IN,
                duration.milliseconds()
        );
    }

    public static Animation slideTopOut(final Duration duration) {
        return new Animation(
                Type.SLIDE_TOP,
                Mode.OUT,
                duration.milliseconds()
        );
    }

    public static Animation slideBottom(final Duration duration) {
        return new Animation(
                Type.SLIDE_BOTTOM,
                Mode.BOTH,
                duration.milliseconds()
        );
    }

    public static Animation slideBottomIn(final Duration duration) {
        return new Animation(
                Type.SLIDE_BOTTOM,
                Mode.IN,
                duration.milliseconds()
        );
    }

    public static Animation slideBottomOut(final Duration duration) {
        return new Animation(
                Type.SLIDE_BOTTOM,
                Mode.OUT,
                duration.milliseconds()
        );
    }

    public Type type() {
        return this.type;
    }

    public Mode mode() {
        return this.mode;
    }

    public long duration() {
        return this.duration;
    }

    /**
     * Wraps the arguments in an AnimationGroup. With no arguments the group is empty, and the
     * element stays fully opaque with no offset.
     */
    public static AnimationGroup parallel(final Animation... animations) {
        return new AnimationGroup(animations);
    }
}
