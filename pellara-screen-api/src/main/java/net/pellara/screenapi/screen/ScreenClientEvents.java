/*
 * Closes the API screen at the end of each client tick when there is no player or the player is
 * dead or dying.
 */
package net.pellara.screenapi.screen;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class ScreenClientEvents {
    private ScreenClientEvents() { }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();

        if (!ScreenManager.isOpen()) {
            return;
        }

        // Clears the manager state, and also dismisses Minecraft's current screen if it belongs to
        // this library, leaving other screens open.
        if (minecraft.player == null) {
            ScreenManager.close();

            if (minecraft.screen instanceof NeoForgeScreen) {
                minecraft.setScreen(null);
            }

            return;
        }

        if (minecraft.player.isDeadOrDying()) {
            ScreenManager.close();

            if (minecraft.screen instanceof NeoForgeScreen) {
                minecraft.setScreen(null);
            }
        }
    }


}
