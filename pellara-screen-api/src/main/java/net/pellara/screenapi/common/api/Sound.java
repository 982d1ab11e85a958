/*
 * Describes a sound for UI feedback: either none, or a sound event with a volume and a pitch that
 * both default to 1.0. Instances are immutable, so volume() and pitch() with an argument return
 * copies with one value changed. ScreenApiSoundManager reads the getters to play the sound.
 */
package net.pellara.screenapi.common.api;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class Sound {
    public enum Type {
        NONE,
        SOUND_EVENT
    }

    private final Type type;
    private final SoundEvent soundEvent;
    private final float volume;
    private final float pitch;

    private Sound(Type type, SoundEvent soundEvent, float volume, float pitch) {
        this.type = type;
        this.soundEvent = soundEvent;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static Sound none() {
        // The NONE type carries a null event, and ScreenApiSoundManager returns on NONE before
        // reading it.
        return new Sound(Type.NONE, null, 1.0F, 1.0F);
    }

    public static Sound of(SoundEvent soundEvent) {
        if (soundEvent == null) {
            throw new IllegalArgumentException("SoundEvent cannot be null");
        }

        return new Sound(Type.SOUND_EVENT, soundEvent, 1.0F, 1.0F);
    }

    public static Sound of(Holder<SoundEvent> soundEvent) {
        if (soundEvent == null) {
            throw new IllegalArgumentException("SoundEvent holder cannot be null");
        }

        // Unwraps the holder and reuses the plain-event overload along with its null check.
        return of(soundEvent.value());
    }

    public static Sound vanillaClick() {
        return of(SoundEvents.UI_BUTTON_CLICK);
    }

    public Sound volume(float volume) {
        return new Sound(type, soundEvent, volume, pitch);
    }

    public Sound pitch(float pitch) {
        return new Sound(type, soundEvent, volume, pitch);
    }

    public Type type() {
        return type;
    }

    public SoundEvent soundEvent() {
        return soundEvent;
    }

    public float volume() {
        return volume;
    }

    public float pitch() {
        return pitch;
    }
}
