// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
package net.minecraft.client;

public class Options {
    /** Toggled by F1. */
    public boolean hideGui;
}
