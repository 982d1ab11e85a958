/*
 * Entry point NeoForge builds for the mod id held by NeoForgeHudLayer. It registers the static
 * event handlers of ExampleCall, ExampleCallScreen and ScreenClientEvents on the game event bus.
 */
package net.pellara.screenapi;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.pellara.screenapi.client.NeoForgeHudLayer;
import net.pellara.screenapi.screen.ExampleCallScreen;
import net.pellara.screenapi.screen.ScreenClientEvents;

@Mod(NeoForgeHudLayer.MOD_ID)
public final class PellaraScreenApi {
    public PellaraScreenApi(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(ExampleCall.class);
        NeoForge.EVENT_BUS.register(ExampleCallScreen.class);
        NeoForge.EVENT_BUS.register(ScreenClientEvents.class);
    }
}
