/*
 * Tests full screens shown through ScreenManagerClient. It covers drawing a screen's background
 * and elements, closing with close or Esc, replacing one screen with another, button hover and
 * click handling, and sound playback. ScreenManager reports the open screen that these client
 * calls change. The render and click actions take mouse coordinates, and click takes an optional
 * mouse button.
 */
package net.pellara.screenapi.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.pellara.screenapi.GameTest;
import net.pellara.screenapi.client.element.ButtonElement;
import net.pellara.screenapi.client.element.TextElement;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Sound;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.Texture;
import org.junit.jupiter.api.Test;

class ScreenTest extends GameTest {
    private static TextElement text(String text, Duration duration) {
        // White, unshadowed text at 1,2, so frame lines can be matched exactly.
        return TextElement.builder().text(Text.of(text, 0xFFFFFFFF, false)).position(Position.of(1, 2)).duration(duration).build();
    }

    @Test
    void showDrawsTheScreenAndCloseOrEscClearsIt() throws Exception {
        // pauseGame(false) leaves the pause note off the header line, unlike the default screen
        // shown later.
        Screen screen = Screen.builder().background(0x80112233).pauseGame(false).build();
        screen.add(text("Inside", Duration.infinite()));
        screen.add(text("Brief", Duration.milliseconds(1)));
        ScreenManagerClient.show(screen);
        // The brief element expires during this sleep, and the render drops it from the screen
        // itself, which leaves one element.
        Thread.sleep(10);

        List<String> frame = render();
        assertTrue(frame.contains("screen NeoForgeScreen"));
        assertDrawn(frame, "fill 0,0 to 427,240 color 80112233", "text \"Inside\" at 1,2 color FFFFFFFF");
        assertFalse(drawsAny(frame, "Brief"));
        assertEquals(1, screen.elements().size());

        ScreenManagerClient.close();
        assertNull(MINECRAFT.screen);
        assertFalse(ScreenManager.isOpen());

        // Showing a second screen replaces the first, and a default-built screen pauses the game.
        ScreenManagerClient.show(Screen.builder().build());
        Screen next = Screen.builder().build();
        ScreenManagerClient.show(next);
        assertEquals(next, ScreenManager.current());
        assertTrue(MINECRAFT.screen.isPauseScreen());
        // Esc must clear both the game's screen and ScreenManager's state.
        act("esc");
        assertNull(MINECRAFT.screen);
        assertFalse(ScreenManager.isOpen());
    }

    @Test
    void buttonSwapsToItsHoverBackgroundAndALeftClickOnItPresses() throws Exception {
        List<ButtonElement> pressed = new ArrayList<>();
        ButtonElement button = ButtonElement.builder()
                .id("ok")
                .text(Text.of("OK", 0xFFFFFFFF, true))
                .nine_background(NineSliceTexture.create(Texture.of("test", "button.png"), 30, 30, 4, 4, 4, 4))
                .nine_hover_background(NineSliceTexture.create(Texture.of("test", "hover.png"), 30, 30, 4, 4, 4, 4))
                .size(Size.of(40, 20))
                .position(Position.of(10, 10))
                .onClick(pressed::add)
                .build();
        Screen screen = Screen.builder().build();
        screen.add(button);
        ScreenManagerClient.show(screen);

        // At 0,0 the mouse is outside the button's 10..50 by 10..30 area, so the normal background
        // shows and a click does nothing.
        List<String> away = act("render 0 0");
        assertTrue(drawsAny(away, "button.png at 10,10") && !drawsAny(away, "hover.png"));
        act("click 0 0");
        assertTrue(pressed.isEmpty());

        // At 20,15 the hover background replaces the normal one.
        List<String> over = act("render 20 15");
        assertTrue(drawsAny(over, "hover.png at 10,10") && !drawsAny(over, "button.png"));
        assertDrawn(over, "text \"OK\" at 24,15 color FFFFFFFF shadow");
        // Button 1 is not the left button, so it does not press.
        act("click 20 15 1");
        assertTrue(pressed.isEmpty());
        act("click 20 15");
        // onClick receives the button itself, once, and the press plays exactly one sound.
        assertEquals(List.of(button), pressed);
        assertEquals(1, MINECRAFT.getSoundManager().played().size());
    }

    @Test
    void soundsPlayThroughTheGameAndNonePlaysNothing() {
        // Volume and pitch set on the sound reach the played instance.
        ScreenApiSoundManager.play(Sound.vanillaClick().volume(0.5F).pitch(2.0F));
        // Sound.none() and null play nothing, so only the click is recorded, as
        // minecraft:ui.button.click.
        ScreenApiSoundManager.play(Sound.none());
        ScreenApiSoundManager.play(null);

        List<SoundInstance> played = MINECRAFT.getSoundManager().played();
        assertEquals(1, played.size());
        assertEquals("minecraft:ui.button.click", played.get(0).getLocation().toString());
        assertEquals(0.5F, played.get(0).getVolume());
        assertEquals(2.0F, played.get(0).getPitch());
    }
}
