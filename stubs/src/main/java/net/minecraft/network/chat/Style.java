// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }
}
