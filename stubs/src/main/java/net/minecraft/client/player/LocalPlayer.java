// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public LocalPlayer(Level level) {
        super(level);
    }
}
