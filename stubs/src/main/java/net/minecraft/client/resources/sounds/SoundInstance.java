// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();

    float getPitch();
}
