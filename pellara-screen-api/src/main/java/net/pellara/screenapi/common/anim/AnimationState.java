/*
 * Turns wall-clock time since construction into opacity and pixel offsets for one element running
 * an AnimationGroup over a lifetime of elementDuration milliseconds. opacity multiplies every fade
 * step and clamps to 0..1, while offsetX and offsetY sum the horizontal and vertical slide steps.
 * Entry phases start at creation and exit phases end at elementDuration. No field changes after
 * construction.
 */
package net.pellara.screenapi.common.anim;

public final class AnimationState {
    private final long createdAt;
    /**
     * Exit phases begin at this lifetime minus a step's own duration.
     */
    private final long elementDuration;
    private final AnimationGroup group;

    public AnimationState(AnimationGroup group, long elementDuration) {
        this.createdAt = System.currentTimeMillis();
        this.elementDuration = elementDuration;
        this.group = group;
    }

    public float opacity() {
        float result = 1f;
        for (var animation : group.animations()) {
            if (animation.type() != Animation.Type.FADE) continue;
            result *= calculateFade(animation);
        }
        // With no fade steps the result stays 1. The clamp bounds any product that falls outside
        // 0..1.
        return Math.max(0f, Math.min(1f, result));
    }

    public int offsetX(int screenWidth, int width) {
        int result = 0;
        for (var animation : group.animations()) {
            // Only horizontal slide types add to the sum. Other types match no case and contribute
            // nothing.
            switch (animation.type()) {
                case SLIDE_LEFT, SLIDE_RIGHT ->
                        result += calculateHorizontalSlide(animation, screenWidth, width);
            }
        }
        return result;
    }

    public int offsetY(int screenHeight, int height) {
        int result = 0;
        for (var animation : group.animations()) {
            switch (animation.type()) {
                case SLIDE_TOP, SLIDE_BOTTOM ->
                        result += calculateVerticalSlide(animation, screenHeight, height);
            }
        }
        return result;
    }

    private float calculateFade(Animation animation) {
        var elapsed = elapsed();
        var duration = animation.duration();
        if (duration <= 0L) return 1f;
        return switch (animation.mode()) {
            case BOTH -> calculateBoth(elapsed, duration);
            case IN -> calculateIn(elapsed, duration);
            case OUT -> calculateOut(elapsed, duration);
        };
    }

    /**
     * Example with duration 200 and elementDuration 1000: 0.5 at 100 ms, 1 from 200 to 799, 0.5 at
     * 900, and 0 from 1000 on. The rise is tested first, so on a short element the exit only
     * starts once the rise ends.
     */
    private float calculateBoth(long elapsed, long duration) {
        if (elapsed < duration) {
            return (float) elapsed / duration;
        }
        long outStart = elementDuration - duration;
        if (elapsed < outStart) {
            return 1f;
        }
        long outElapsed = elapsed - outStart;
        return Math.max(0f, 1f - (float) outElapsed / duration);
    }

    private float calculateIn(long elapsed, long duration) {
        if (elapsed < duration) {
            return (float) elapsed / duration;
        }
        return 1f;
    }

    /**
     * If duration exceeds elementDuration, outStart is negative and the fade starts partway down.
     * For example, duration 500 and lifetime 300 give 0.6 at creation.
     */
    private float calculateOut(long elapsed, long duration) {
        long outStart = elementDuration - duration;
        if (elapsed < outStart) {
            return 1f;
        }
        long outElapsed = elapsed - outStart;
        return Math.max(0f, 1f - (float) outElapsed / duration);
    }

    /**
     * Offset is the phase's edge offset times (1 - progress), so an entry moves from the start
     * offset to 0 and an exit moves from 0 to the end offset. Example: SLIDE_RIGHT IN, duration
     * 400, screenWidth 800, at 100 ms gives round(800 * 0.75) = 600.
     */
    private int calculateHorizontalSlide(Animation animation, int screenWidth, int width) {
        final var elapsed = elapsed();
        final var duration = animation.duration();
        if (duration <= 0L) return 0;

        if (animation.mode() == Animation.Mode.IN) {
            final float progress = calculateIn(elapsed, duration);
            final int startOffset = getHorizontalStartOffset(animation, screenWidth, width);
            return Math.round(startOffset * (1f - progress));
        }

        if (animation.mode() == Animation.Mode.OUT) {
            final float progress = calculateOut(elapsed, duration);
            final int endOffset = getHorizontalEndOffset(animation, screenWidth, width);
            return Math.round(endOffset * (1f - progress));
        }

        // BOTH mode: entry slide over the first duration, 0 in the middle, then exit slide after
        // outStart.
        if (elapsed < duration) {
            final float progress = calculateIn(elapsed, duration);
            final int startOffset = getHorizontalStartOffset(animation, screenWidth, width);
            return Math.round(startOffset * (1f - progress));
        }

        final long outStart = elementDuration - duration;
        if (elapsed < outStart) return 0;

        final float progress = calculateOut(elapsed, duration);
        final int endOffset = getHorizontalEndOffset(animation, screenWidth, width);
        return Math.round(endOffset * (1f - progress));
    }

    /**
     * Same phase logic as calculateHorizontalSlide, using heights and the vertical slide types.
     */
    private int calculateVerticalSlide(Animation animation, int screenHeight, int height) {
        final var elapsed = elapsed();
        final var duration = animation.duration();
        if (duration <= 0L) return 0;

        if (animation.mode() == Animation.Mode.IN) {
            final float progress = calculateIn(elapsed, duration);
            final int startOffset = getVerticalStartOffset(animation, screenHeight, height);
            return Math.round(startOffset * (1f - progress));
        }

        if (animation.mode() == Animation.Mode.OUT) {
            final float progress = calculateOut(elapsed, duration);
            final int endOffset = getVerticalEndOffset(animation, screenHeight, height);
            return Math.round(endOffset * (1f - progress));
        }

        if (elapsed < duration) {
            final float progress = calculateIn(elapsed, duration);
            final int startOffset = getVerticalStartOffset(animation, screenHeight, height);
            return Math.round(startOffset * (1f - progress));
        }

        final long outStart = elementDuration - duration;
        if (elapsed < outStart) return 0;

        final float progress = calculateOut(elapsed, duration);
        final int endOffset = getVerticalEndOffset(animation, screenHeight, height);
        return Math.round(endOffset * (1f - progress));
    }

    private int getHorizontalStartOffset(Animation animation, int screenWidth, int width) {
        return switch (animation.type()) {
            // SLIDE_LEFT shifts by -(screenWidth + width), for example -900 for a 100-wide element
            // on an 800-wide screen. SLIDE_RIGHT shifts by screenWidth only.
            case SLIDE_LEFT -> -screenWidth - width;
            case SLIDE_RIGHT -> screenWidth;
            default -> 0;
        };
    }

    /**
     * Matches the start offsets, so an exit leaves toward the side an entry comes from.
     */
    private int getHorizontalEndOffset(Animation animation, int screenWidth, int width) {
        return switch (animation.type()) {
            case SLIDE_LEFT -> -screenWidth - width;
            case SLIDE_RIGHT -> screenWidth;
            default -> 0;
        };
    }

    private int getVerticalStartOffset(Animation animation, int screenHeight, int height) {
        return switch (animation.type()) {
            case SLIDE_TOP -> -screenHeight - height;
            case SLIDE_BOTTOM -> screenHeight;
            default -> 0;
        };
    }

    private int getVerticalEndOffset(Animation animation, int screenHeight, int height) {
        return switch (animation.type()) {
            case SLIDE_TOP -> -screenHeight - height;
            case SLIDE_BOTTOM -> screenHeight;
            default -> 0;
        };
    }

    /**
     * Read afresh in every calculation, so calls within one frame can see slightly different
     * times.
     */
    private long elapsed() {
        return System.currentTimeMillis() - createdAt;
    }
}
