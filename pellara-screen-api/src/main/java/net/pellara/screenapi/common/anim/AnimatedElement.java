/*
 * Base class for HUD elements that forwards opacity and slide offsets to one AnimationState built
 * at construction. With no animation group it stays fully opaque and unshifted.
 */
package net.pellara.screenapi.common.anim;

import net.pellara.screenapi.common.api.HudElement;

public abstract class AnimatedElement implements HudElement {
    private final AnimationState animationState;

    protected AnimatedElement(AnimationGroup animation, long duration) {
        // The state's clock starts here, so every phase is timed from element construction.
        this.animationState = animation == null ? null : new AnimationState(animation, duration);
    }

    public @Override float opacity() {
        if (animationState == null) return 1f;
        return animationState.opacity();
    }

    public @Override int offsetX(int screenWidth, int width) {
        if (animationState == null) return 0;
        return animationState.offsetX(screenWidth, width);
    }

    public @Override int offsetY(int screenHeight, int height) {
        if (animationState == null) return 0;
        return animationState.offsetY(screenHeight, height);
    }
}
