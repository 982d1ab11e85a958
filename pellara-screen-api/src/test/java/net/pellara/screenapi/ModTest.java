/*
 * Checks the whole mod through client actions. It covers the registered HUD layer and handlers,
 * the example HUD that joining adds, the example screen a compass opens, and that death or leaving
 * closes that screen. Each test calls "join" first because the player starts absent and the HUD
 * starts empty.
 */
package net.pellara.screenapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.pellara.screenapi.client.HudManager;
import net.pellara.screenapi.screen.NeoForgeScreen;
import net.pellara.screenapi.screen.ScreenManager;
import org.junit.jupiter.api.Test;

class ModTest extends GameTest {
    @Test
    void modRegistersItsHandlersAndTheHudLayer() throws Exception {
        // Before anyone joins, the registered layer is listed in the frame but draws nothing, so
        // the frame holds only its header line.
        assertEquals(List.of("layer pellara_screen_api:hud"), render());

        act("join");

        // The HUD elements appear only once the "join" action has run.
        assertTrue(HudManager.exists("textelement"));
        assertDrawn(render(), "text \"Hello World! <3\" at 327,115 color FFFFFFFF shadow");
    }

    @Test
    void joiningShowsTheExampleHud() throws Exception {
        act("join");

        // Spot-checks one line from each of several example elements rather than the whole frame,
        // since assertDrawn only needs each line to appear somewhere.
        assertDrawn(render(),
                "blit pellara_screen_api:textures/gui/texture_element.png at 181,10 size 64x48 from 0,0 size 64x48 of 64x48 alpha 1.00",
                "text \"02:30\" at 198,105 color FFFFFFFF shadow",
                "text \"27/69\" at 60,115 color FFFFFFFF shadow",
                "text \"27\" at 24,111 color FFFFFFFF shadow",
                "text \"language\" at 21,56 color FFFFFFFF shadow",
                "text \"A panel that grows with its text.\" at 15,105 color FFFFFFFF shadow",
                "scissor 316,10 to 395,27",
                "scissor 163,135 to 263,145");
    }

    @Test
    void aCompassOpensTheExampleScreenOnTheClientOnly() throws Exception {
        act("join");
        act("use stick");
        // A stick is not the trigger item, so no screen opens.
        assertNull(MINECRAFT.screen);

        // Posting the event straight on the bus with a compass, for a newly built Level(false),
        // must not open the screen; only the client use below does.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(new LocalPlayer(new Level(false)), new ItemStack(Items.COMPASS)));
        assertNull(MINECRAFT.screen);

        act("use compass");
        assertInstanceOf(NeoForgeScreen.class, MINECRAFT.screen);
        List<String> frame = render();
        // The header line records that this screen pauses the game, and the fill across the whole
        // 427x240 screen is its dark background.
        assertTrue(frame.contains("screen NeoForgeScreen (game paused)"));
        assertDrawn(frame,
                "fill 0,0 to 427,240 color C0101010",
                "text \"Тестовый интерфейс\" at 159,15 color FFFFFFFF shadow",
                "blit pellara_screen_api:textures/gui/my_animation.png at 80,50 size 64x64 from 0,0 size 16x16 of 16x128 alpha 1.00",
                "text \"Press me\" at 289,175 color FFFFFFFF shadow",
                "text \"Press me\" at 289,140 color FFFFFFFF shadow");

        // Using the compass again while the screen is open must keep the same instance rather than
        // open a new one.
        var opened = MINECRAFT.screen;
        act("use compass");
        assertEquals(opened, MINECRAFT.screen);
    }

    @Test
    void theScreenClosesWhenThePlayerDiesOrLeaves() throws Exception {
        act("join");
        act("use compass");
        // With a live player a tick leaves the screen open, so each close below comes from the
        // health or leave change being noticed on the next tick.
        act("tick");
        assertNotNull(MINECRAFT.screen);

        act("health 0");
        act("tick");
        assertNull(MINECRAFT.screen);
        assertFalse(ScreenManager.isOpen());

        // Health is restored first so the player is alive again when the compass reopens the
        // screen for the leave case.
        act("health 20");
        act("use compass");
        act("leave");
        act("tick");
        assertNull(MINECRAFT.screen);
        assertFalse(ScreenManager.isOpen());
    }
}
