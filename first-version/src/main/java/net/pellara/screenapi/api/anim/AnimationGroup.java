/*
 * Unmodifiable copy of the given animations. List.copyOf throws on null entries, and later writes
 * to the passed array do not reach the copy.
 */
package net.pellara.screenapi.api.anim;

import java.util.Arrays;
import java.util.List;

public final class AnimationGroup {

    private final List<Animation> animations;

    public AnimationGroup(final Animation... animations) {
        this.animations = List.copyOf(Arrays.asList(animations));
    }

    public List<Animation> animations() {
        return this.animations;
    }
}
