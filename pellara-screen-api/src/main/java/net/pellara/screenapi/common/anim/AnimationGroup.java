/*
 * Holds an unmodifiable snapshot of animations. List.copyOf throws NullPointerException on any
 * null element.
 */
package net.pellara.screenapi.common.anim;

import java.util.Arrays;
import java.util.List;

public final class AnimationGroup {
    private final List<Animation> animations;

    public AnimationGroup(Animation... animations) {
        this.animations = List.copyOf(Arrays.asList(animations));
    }

    public List<Animation> animations() { return animations; }
}
