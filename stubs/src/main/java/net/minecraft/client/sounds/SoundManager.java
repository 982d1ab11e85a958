// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
// Plays nothing: each sound is kept in played() and printed.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        System.out.printf(Locale.ROOT, "sound %s volume %.2f pitch %.2f%n",
                sound.getLocation(), sound.getVolume(), sound.getPitch());
    }

    /** The sounds played so far. */
    public List<SoundInstance> played() {
        return played;
    }
}
