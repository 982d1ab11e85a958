/*
 * On client login, builds one element of each HUD kind and passes it to HudManager.show under its
 * own string key. The six kinds are a texture, a text, a nine-slice panel, a counter, a progress
 * bar and a segmented progress bar. Every element uses Duration.infinite() and sits at a different
 * Anchor with a small pixel offset. Counter and bar values are given as suppliers rather than
 * plain numbers. The segmented bar's suppliers read the current player's health each time they are
 * called.
 */
package net.pellara.screenapi;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.pellara.screenapi.api.Anchor;
import net.pellara.screenapi.api.Duration;
import net.pellara.screenapi.api.NineSliceTexture;
import net.pellara.screenapi.api.Position;
import net.pellara.screenapi.api.Size;
import net.pellara.screenapi.api.Text;
import net.pellara.screenapi.api.Texture;
import net.pellara.screenapi.api.element.CounterElement;
import net.pellara.screenapi.api.element.PanelElement;
import net.pellara.screenapi.api.element.ProgressBarElement;
import net.pellara.screenapi.api.element.ProgressBarPieceElement;
import net.pellara.screenapi.api.element.TextElement;
import net.pellara.screenapi.api.element.TextureElement;
import net.pellara.screenapi.core.HudManager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

public class ExampleCall {

    @SubscribeEvent
    public static void onPlayerJoin(final ClientPlayerNetworkEvent.LoggingIn event) {
        event.getPlayer();

        // The texture is drawn at 64x48, while the two-argument Texture.of leaves its recorded
        // size at the 16x16 default.
        HudManager.show("textureelement",
                TextureElement.builder()
                        .texture(Texture.of("screenapi", "textures/gui/texture_element.png"))
                        .anchor(Anchor.TOP_CENTER)
                        .offset(Position.of(0, 10))
                        .size(Size.of(64, 48))
                        .duration(Duration.infinite())
                        .build()
        );

        // AnimationPosition.calculate adds the offset to the anchor point, so -10 on CENTER_RIGHT
        // puts the text's right edge 10 pixels inside the screen edge.
        HudManager.show("textelement",
                TextElement.builder()
                        .text(Text.of("Hello World! <3", 0xFFFFFFFF, true))
                        .anchor(Anchor.CENTER_RIGHT)
                        .offset(Position.of(-10, 0))
                        .duration(Duration.infinite())
                        .build()
        );
        
        // Panel background is a 158x28 texture with 50-pixel left and right slices, which leaves
        // centerWidth 158 - 50 - 50 = 58.
        final NineSliceTexture PANEL_TEXTURE = NineSliceTexture.horizontal(
                Texture.of("screenapi", "textures/gui/texture_panel_element.png"),
                158,
                28,
                50,
                50
        );

        HudManager.show("panelelement",
                PanelElement.builder()
                        .background(PANEL_TEXTURE)
                        .text(Text.of(Component.translatable("screenapi:test"), 0xFFFFFFFF, true))
                        .anchor(Anchor.TOP_LEFT)
                        .offset(Position.of(10, 10))
                        .padding(79, 14)
                        .duration(Duration.infinite())
                        .build()
        );

        // Lambdas can only capture effectively final locals, so these ints cannot be reassigned
        // later, and the counter always reports 27 of 69.
        int counterCurrent = 27;
        int counterMax = 69;

        HudManager.show("counterelement",
                CounterElement.builder()
                        .current(() -> counterCurrent)
                        .max(() -> counterMax)
                        .anchor(Anchor.CENTER_LEFT)
                        .offset(Position.of(10, 0))
                        .duration(Duration.infinite())
                        .build()
        );

        // The same capture rule applies here, so the bar always reads 79 of 101; 101 also matches
        // the width of both bar textures.
        int progressBarCurrent = 79;
        int progressBarMax = 101;

        HudManager.show("progressbar",
                ProgressBarElement.builder()
                        .background(Texture.of("screenapi", "textures/gui/background_bar_element.png", 101, 17))
                        .progress(Texture.of("screenapi", "textures/gui/progress_bar_element.png", 101, 17))
                        .current(() -> progressBarCurrent)
                        .max(() -> progressBarMax)
                        .anchor(Anchor.TOP_RIGHT)
                        .offset(Position.of(-10, 10))
                        .size(Size.of(101, 17))
                        .duration(Duration.infinite())
                        .build()
        );

        // Health is a float, and Math.ceil rounds it up, so 7.5 shows as 8. Before a player
        // exists, current falls back to 0 and max to 20.
        HudManager.show("progressbarpiece",
                ProgressBarPieceElement.builder()
                        .background(Texture.of("screenapi", "textures/gui/background_bar_piece_element.png", 101, 10))
                        .progress(Texture.of("screenapi", "textures/gui/progress_bar_piece_element.png", 101, 10))
                        .current(() -> Minecraft.getInstance().player == null ? 0 : (int) Math.ceil(Minecraft.getInstance().player.getHealth()))
                        .max(() -> Minecraft.getInstance().player == null ? 20 : (int) Math.ceil(Minecraft.getInstance().player.getMaxHealth()))
                        .anchor(Anchor.CENTER)
                        .offset(Position.of(0, 20))
                        .segmentSize(5, 10)
                        .duration(Duration.infinite())
                        .build()
        );
    }
}
