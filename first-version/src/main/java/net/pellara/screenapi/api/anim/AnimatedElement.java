/*
 * Base for HUD elements with optional animation. Given a group, it creates an AnimationState with
 * the element's lifetime in milliseconds, and that state's clock starts at construction. Given
 * null, it reports opacity 1 and zero x and y offsets.
 */
package net.pellara.screenapi.api.anim;

import net.pellara.screenapi.api.HudElement;

public abstract class AnimatedElement implements HudElement {
    private final AnimationState animationState;

    protected AnimatedElement(final AnimationGroup animation, final long duration) {
        this.animationState = animation == null ? null : new AnimationState(animation, duration);
    }

    @Override
    public float opacity() {
        if (this.animationState == null) {
            return 1.0f;
        }

        return this.animationState.opacity();
    }

    public int offsetX(final int screenWidth, final int elementWidth) {
        if (this.animationState == null) {
            return 0;
        }

        return this.animationState.offsetX(screenWidth, elementWidth);
    }

    public int offsetY(final int screenHeight, final int elementHeight) {
        if (this.animationState == null) {
            return 0;
        }

        return this.animationState.offsetY(screenHeight, elementHeight);
    }
}
