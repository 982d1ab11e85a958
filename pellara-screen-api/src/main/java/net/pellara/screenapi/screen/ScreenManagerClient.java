/*
 * Pairs ScreenManager state changes with Minecraft's open screen. show() registers the screen and
 * opens a wrapper for it, while close() clears the state and shuts the wrapper only if it is the
 * current screen.
 */
package net.pellara.screenapi.screen;

import net.minecraft.client.Minecraft;

public final class ScreenManagerClient {
    private ScreenManagerClient() { }

    public static void show(Screen screen) {
        ScreenManager.show(screen);

        Minecraft.getInstance().setScreen(
                new NeoForgeScreen(screen)
        );
    }

    public static void close() {
        ScreenManager.close();

        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.screen instanceof NeoForgeScreen) {
            minecraft.setScreen(null);
        }
    }
}
