/*
 * Computes an element's current opacity and slide offsets from the milliseconds elapsed since this
 * object was constructed. opacity multiplies the factors of all FADE animations and clamps the
 * product to [0, 1]. offsetX and offsetY add up the horizontal or vertical slide animations. Each
 * animation's IN window is its first duration milliseconds, and its OUT window is the last
 * duration milliseconds before elementDuration.
 */
package net.pellara.screenapi.api.anim;

public final class AnimationState {

    /**
     * Set at construction, so all timing counts from when the state is created.
     */
    private final long createdAt = System.currentTimeMillis();
    /**
     * Total element lifetime in milliseconds; fade-out and slide-out begin at elementDuration -
     * duration.
     */
    private final long elementDuration;
    private final AnimationGroup group;

    public AnimationState(final AnimationGroup group, final long elementDuration) {
        this.elementDuration = elementDuration;
        this.group = group;
    }

    /**
     * An empty group, or one with no FADE entries, gives 1; two fades at 0.5 each give 0.25.
     */
    public float opacity() {
        float result = 1.0f;

        for (final Animation animation : this.group.animations()) {

            if (animation.type() != Animation.Type.FADE) {
                continue;
            }

            result *= calculateFade(animation);
        }

        return Math.max(0.0f, Math.min(1.0f, result));
    }

    /**
     * The switch statement has no default, so FADE and vertical slides add nothing here. Two
     * horizontal slides add their offsets together.
     */
    public int offsetX(final int screenWidth, final int elementWidth) {
        int result = 0;

        for (final Animation animation : this.group.animations()) {

            switch (animation.type()) {

                case SLIDE_LEFT, SLIDE_RIGHT ->
                        result += calculateHorizontalSlide(animation, screenWidth, elementWidth);
            }
        }

        return result;
    }

    public int offsetY(final int screenHeight, final int elementHeight) {
        int result = 0;

        for (final Animation animation : this.group.animations()) {

            switch (animation.type()) {

                case SLIDE_TOP, SLIDE_BOTTOM ->
                        result += calculateVerticalSlide(animation, screenHeight, elementHeight);
            }
        }

        return result;
    }

    private float calculateFade(final Animation animation) {
        final long elapsed = elapsed();
        final long duration = animation.duration();

        // A non-positive duration leaves opacity untouched and avoids dividing by zero.
        if (duration <= 0L) {
            return 1.0f;
        }

        return switch (animation.mode()) {

            case BOTH -> calculateBoth(elapsed, duration);

            case IN -> calculateIn(elapsed, duration);

            case OUT -> calculateOut(elapsed, duration);
        };
    }

    /**
     * Fade-in takes priority: until duration has passed, the result is elapsed / duration (250 of
     * 500 ms gives 0.5), even if the out window has already begun.
     */
    private float calculateBoth(final long elapsed, final long duration) {
        if (elapsed < duration) {
            return (float) elapsed / duration;
        }

        final long outStart = this.elementDuration - duration;

        if (elapsed < outStart) {
            return 1.0f;
        }

        final long outElapsed = elapsed - outStart;
        // Past elementDuration the ratio exceeds 1, so Math.max holds the result at 0 rather than
        // letting it go negative.
        return Math.max(0.0f, 1.0f - (float) outElapsed / duration);
    }

    private float calculateIn(final long elapsed, final long duration) {
        if (elapsed < duration) {
            return (float) elapsed / duration;
        }

        return 1.0f;
    }

    /**
     * Example: lifetime 3000 and duration 500 give outStart 2500, so at 2750 ms the factor is 1 -
     * 250/500 = 0.5. A lifetime shorter than duration makes outStart negative, so the fade is
     * already under way at creation.
     */
    private float calculateOut(final long elapsed, final long duration) {
        final long outStart = this.elementDuration - duration;

        if (elapsed < outStart) {
            return 1.0f;
        }

        final long outElapsed = elapsed - outStart;
        return Math.max(0.0f, 1.0f - (float) outElapsed / duration);
    }

    /**
     * The offset is the side offset times (1 - progress): full at progress 0 and zero once
     * progress reaches 1. Example: SLIDE_RIGHT IN, screen width 400, 250 of 500 ms elapsed gives
     * round(400 * 0.5) = 200 pixels to the right.
     */
    private int calculateHorizontalSlide(final Animation animation, final int screenWidth, final int elementWidth) {
        final long elapsed = elapsed();
        final long duration = animation.duration();

        if (duration <= 0L) {
            return 0;
        }

        if (animation.mode() == Animation.Mode.IN) {
            final float progress = calculateIn(elapsed, duration);
            final int startOffset = getHorizontalStartOffset(animation, screenWidth, elementWidth);

            return Math.round(startOffset * (1.0f - progress));
        }

        // For OUT, progress is calculateOut's factor, which falls from 1 to 0, so the offset grows
        // from 0 to the full side offset.
        if (animation.mode() == Animation.Mode.OUT) {
            final float progress = calculateOut(elapsed, duration);
            final int endOffset = getHorizontalEndOffset(animation, screenWidth, elementWidth);

            return Math.round(endOffset * (1.0f - progress));
        }

        // BOTH slides in during the first duration milliseconds, stays at 0 until outStart, then
        // slides out.
        if (elapsed < duration) {
            final float progress = calculateIn(elapsed, duration);
            final int startOffset = getHorizontalStartOffset(animation, screenWidth, elementWidth);

            return Math.round(startOffset * (1.0f - progress));
        }

        final long outStart = this.elementDuration - duration;

        if (elapsed < outStart) {
            return 0;
        }

        final float progress = calculateOut(elapsed, duration);
        final int endOffset = getHorizontalEndOffset(animation, screenWidth, elementWidth);

        return Math.round(endOffset * (1.0f - progress));
    }

    /**
     * Same steps as calculateHorizontalSlide, using height and the TOP and BOTTOM offsets.
     */
    private int calculateVerticalSlide(final Animation animation, final int screenHeight, final int elementHeight) {
        final long elapsed = elapsed();
        final long duration = animation.duration();

        if (duration <= 0L) {
            return 0;
        }

        if (animation.mode() == Animation.Mode.IN) {
            final float progress = calculateIn(elapsed, duration);
            final int startOffset = getVerticalStartOffset(animation, screenHeight, elementHeight);

            return Math.round(startOffset * (1.0f - progress));
        }

        if (animation.mode() == Animation.Mode.OUT) {
            final float progress = calculateOut(elapsed, duration);
            final int endOffset = getVerticalEndOffset(animation, screenHeight, elementHeight);

            return Math.round(endOffset * (1.0f - progress));
        }

        if (elapsed < duration) {
            final float progress = calculateIn(elapsed, duration);
            final int startOffset = getVerticalStartOffset(animation, screenHeight, elementHeight);

            return Math.round(startOffset * (1.0f - progress));
        }

        final long outStart = this.elementDuration - duration;

        if (elapsed < outStart) {
            return 0;
        }

        final float progress = calculateOut(elapsed, duration);
        final int endOffset = getVerticalEndOffset(animation, screenHeight, elementHeight);

        return Math.round(endOffset * (1.0f - progress));
    }

    /**
     * SLIDE_LEFT starts a screen width plus the element's width to the left, so an element
     * anchored within the screen begins wholly past the left edge. SLIDE_RIGHT starts one screen
     * width to the right.
     */
    private int getHorizontalStartOffset(final Animation animation, final int screenWidth, final int elementWidth) {
        return switch (animation.type()) {

            case SLIDE_LEFT -> -screenWidth - elementWidth;

            case SLIDE_RIGHT -> screenWidth;

            default -> 0;
        };
    }

    /**
     * Same values as the start offsets, so an element leaves toward the side it came in from.
     */
    private int getHorizontalEndOffset(final Animation animation, final int screenWidth, final int elementWidth) {
        return switch (animation.type()) {

            case SLIDE_LEFT -> -screenWidth - elementWidth;

            case SLIDE_RIGHT -> screenWidth;

            default -> 0;
        };
    }

    /**
     * Vertical counterpart: SLIDE_TOP starts wholly above the screen and SLIDE_BOTTOM one screen
     * height below, and the end offsets match.
     */
    private int getVerticalStartOffset(final Animation animation, final int screenHeight, final int elementHeight) {
        return switch (animation.type()) {

            case SLIDE_TOP -> -screenHeight - elementHeight;

            case SLIDE_BOTTOM -> screenHeight;

            default -> 0;
        };
    }

    private int getVerticalEndOffset(final Animation animation, final int screenHeight, final int elementHeight) {
        return switch (animation.type()) {

            case SLIDE_TOP -> -screenHeight - elementHeight;

            case SLIDE_BOTTOM -> screenHeight;

            default -> 0;
        };
    }

    private long elapsed() {
        return System.currentTimeMillis() - this.createdAt;
    }
}
