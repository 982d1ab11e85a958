// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
package net.minecraft.world.item;

public class Items {
    public static final Item COMPASS = new Item();
    public static final Item STICK = new Item();
}
