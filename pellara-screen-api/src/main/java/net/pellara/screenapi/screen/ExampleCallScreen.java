/*
 * Opens a demo screen when the client player right-clicks with a compass, showing the library's
 * element types together. The handler builds a paused, darkened Screen and adds a title, a
 * typewriter-animated line, a nine-slice text panel, an animated sprite and two buttons. It then
 * hands the screen to ScreenManagerClient to register and open. Elements are added before show(),
 * and NeoForgeScreen reads the element list each frame, so drawing order follows the order of the
 * add calls.
 */
package net.pellara.screenapi.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.pellara.screenapi.client.element.AnimatedTextureElement;
import net.pellara.screenapi.client.element.ButtonElement;
import net.pellara.screenapi.client.element.PanelElement;
import net.pellara.screenapi.client.element.TextElement;
import net.pellara.screenapi.common.anim.TextAnimation;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Sound;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.Texture;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class ExampleCallScreen {

    private ExampleCallScreen() { }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // This event fires on both logical sides, and only the client side has screens to open.
        if (!event.getEntity().level().isClientSide()) {
            return;
        }

        if (!event.getItemStack().is(Items.COMPASS)) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Skips when any screen is already open, so this one never replaces it.
        if (minecraft.screen != null) {
            return;
        }


        // The colour is ARGB, an alpha of 0xC0 over near-black. It matches the builder's default,
        // and so does pauseGame(true).
        Screen screen = Screen.builder()
                .background(0xC0101010)
                .pauseGame(true)
                .build();

        screen.add(
                TextElement.builder()
                        .text(Text.of("Тестовый интерфейс", 0xFFFFFFFF, true))
                        .anchor(Anchor.TOP_CENTER)
                        .offset(Position.of(0, 15))
                        .duration(Duration.infinite())
                        .build()
        );

        // The translation key is looked up when the component is drawn; the typewriter animation
        // runs over four seconds and is given the vanilla click sound.
        screen.add(
                TextElement.builder()
                        .text(Text.of(Component.translatable("pellara_screen_api:test"), 0xFFFFFFFF, true))
                        .textAnimation(TextAnimation.typewriter(Duration.seconds(4)).sound(Sound.vanillaClick()))
                        .anchor(Anchor.CENTER)
                        .offset(Position.of(0, -40))
                        .duration(Duration.infinite())
                        .build()
        );

        // Both panel textures are 50 by 53 with 5-pixel borders on every side, which leaves a 40
        // by 43 centre (50 - 5 - 5 and 53 - 5 - 5). They differ only in the image file, so the
        // buttons can switch between them on hover.
        final NineSliceTexture PANEL_TEXTURE1 = NineSliceTexture.create(
                Texture.of("pellara_screen_api", "textures/gui/texture_panel_element1.png"),
                50,
                53,
                5,
                5,
                5,
                5
        );

        final NineSliceTexture PANEL_TEXTURE2 = NineSliceTexture.create(
                Texture.of("pellara_screen_api", "textures/gui/texture_panel_element2.png"),
                50,
                53,
                5,
                5,
                5,
                5
        );

        screen.add(
                PanelElement.builder()
                        .nine_background(PANEL_TEXTURE1)
                        .text(Text.of(Component.translatable("pellara_screen_api:test"), 0xFFFFFFFF, true))
                        .anchor(Anchor.CENTER)
                        .offset(Position.of(0, 20))
                        .textAnimation(TextAnimation.typewriter(Duration.seconds(4)))
                        .maxTextWidth(50)
                        .padding(10, 10)
                        .duration(Duration.infinite())
                        .build()
        );


        // This element gets a position instead of an anchor and offset. The sheet's 128-pixel
        // height is eight times the 16-pixel frame height, and each frame is shown at 64 by 64,
        // four times its source size.
        screen.add(
                AnimatedTextureElement.builder()
                        .texture(Texture.of("pellara_screen_api", "textures/gui/my_animation.png", 16, 128))
                        .frameSize(Size.of(16, 16))
                        .size(Size.of(64, 64))
                        .position(Position.of(80, 50))
                        .fps(10.0)
                        .duration(Duration.infinite())
                        .repeat(true)
                        .build()
        );


        // Both buttons are 100 by 30, centre-anchored and shifted 100 pixels right. Their vertical
        // offsets of 60 and 25 differ by 35, more than the 30-pixel height, so the buttons do not
        // overlap. Their ids differ, and the click handler prints the id of the one pressed.
        screen.add(
                ButtonElement.builder()
                        .id("test_button")
                        .text(Text.of("Press me", 0xFFFFFFFF, true))
                        .nine_background(PANEL_TEXTURE1)
                        .nine_hover_background(PANEL_TEXTURE2)
                        .size(Size.of(100, 30))
                        .anchor(Anchor.CENTER)
                        .offset(Position.of(100, 60))
                        .sound(Sound.vanillaClick())
                        .onClick(button -> System.out.println("Button pressed: " + button.id()))
                        .build()
        );

        screen.add(
                ButtonElement.builder()
                        .id("test_button1")
                        .text(Text.of("Press me", 0xFFFFFFFF, true))
                        .nine_background(PANEL_TEXTURE1)
                        .nine_hover_background(PANEL_TEXTURE2)
                        .size(Size.of(100, 30))
                        .anchor(Anchor.CENTER)
                        .offset(Position.of(100, 25))
                        .sound(Sound.vanillaClick())
                        .onClick(button -> System.out.println("Button pressed: " + button.id()))
                        .build()
        );

        ScreenManagerClient.show(screen);

    }
}
