/*
 * Configures how text is revealed: all at once, character by character, or word by word over a
 * duration, with an optional sound. Instances are immutable, and sound returns a changed copy.
 */
package net.pellara.screenapi.common.anim;

import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.Sound;

public final class TextAnimation {
    public enum Type {
        NONE,
        TYPEWRITER,
        WORDS
    }

    private final Type type;
    private final long duration;
    private final Sound sound;

    private TextAnimation(Type type, long duration, Sound sound) {
        this.type = type;
        this.duration = duration;
        this.sound = sound;
    }

    public static TextAnimation none() {
        return new TextAnimation(Type.NONE, 0L, null);
    }

    public static TextAnimation typewriter(Duration duration) {
        // Negative durations clamp to 0, which TextAnimationState treats as showing the full text
        // immediately.
        return new TextAnimation(Type.TYPEWRITER, Math.max(0L, duration.milliseconds()), null);
    }

    public static TextAnimation words(Duration duration) {
        return new TextAnimation(Type.WORDS, Math.max(0L, duration.milliseconds()), null);
    }

    public TextAnimation sound(Sound sound) {
        return new TextAnimation(type, duration, sound);
    }

    public Type type() { return type; }
    public long duration() { return duration; }
    public Sound sound() { return sound; }
}
