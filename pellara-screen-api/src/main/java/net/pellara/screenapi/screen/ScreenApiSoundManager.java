/*
 * Plays a Sound through Minecraft's sound manager as a UI sound that is not tied to a world
 * position; null and NONE sounds play nothing.
 */
package net.pellara.screenapi.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.pellara.screenapi.common.api.Sound;

public final class ScreenApiSoundManager {
    private ScreenApiSoundManager() { }

    public static void play(Sound sound) {
        if (sound == null) {
            return;
        }

        if (sound.type() == Sound.Type.NONE) {
            return;
        }

        // forUI takes pitch before volume, hence this argument order.
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(
                        sound.soundEvent(),
                        sound.pitch(),
                        sound.volume()
                )
        );
    }
}
