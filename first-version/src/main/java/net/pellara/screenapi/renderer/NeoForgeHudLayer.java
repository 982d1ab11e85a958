/*
 * Registers one client-side GUI layer, named screenapi:hud and placed above the other GUI layers,
 * whose draw callback is NeoForgeHudRenderer.render.
 */
package net.pellara.screenapi.renderer;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

public class NeoForgeHudLayer {
    public static final String MOD_ID = "screenapi";
    public static final ResourceLocation LAYER_ID = ResourceLocation.fromNamespaceAndPath(MOD_ID, "hud");

    private NeoForgeHudLayer() {}

    @EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT)
    public static final class Registration {
        @SubscribeEvent
        public static void register(RegisterGuiLayersEvent event) {
            event.registerAboveAll(LAYER_ID, NeoForgeHudRenderer::render);
        }
    }
}
