/*
 * Tests each HUD element kind by rendering it alone and matching the draw lines the client
 * records. The tests cover anchor placement, nine- and three-slice backgrounds, wrapped and padded
 * text, clipped bar fills, timer text, frame animation and typed text. The fixtures are a 30x30
 * nine-slice with 4-pixel borders, a 40x20 horizontal three-slice with 6-pixel caps, and two 50x8
 * bar textures. Timed behaviour is checked by sleeping past the animation, so only the start and
 * end states are asserted. The last test lists inputs the builders refuse.
 */
package net.pellara.screenapi.client.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.pellara.screenapi.GameTest;
import net.pellara.screenapi.client.HudManager;
import net.pellara.screenapi.common.anim.TextAnimation;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Sound;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.Texture;
import net.pellara.screenapi.common.api.ThreeSliceTexture;
import net.pellara.screenapi.screen.Screen;
import net.pellara.screenapi.screen.ScreenManager;
import org.junit.jupiter.api.Test;

class ElementsTest extends GameTest {
    private static final NineSliceTexture NINE = NineSliceTexture.create(Texture.of("test", "nine.png"), 30, 30, 4, 4, 4, 4);
    private static final ThreeSliceTexture THREE = ThreeSliceTexture.horizontal(Texture.of("test", "three.png"), 40, 20, 6, 6);
    private static final Texture BACKGROUND = Texture.of("test", "background.png", 50, 8);
    private static final Texture PROGRESS = Texture.of("test", "progress.png", 50, 8);

    @Test
    void textTypesOutWithASoundPerNewCharacter() throws Exception {
        // The typewriter reveals "Hi there" over 300 ms and plays a click each time new characters
        // appear.
        HudManager.show("text", TextElement.builder()
                .text(Text.of("Hi there", 0xFF00FF00, false))
                .position(Position.of(5, 6))
                .textAnimation(TextAnimation.typewriter(Duration.milliseconds(300)).sound(Sound.vanillaClick()))
                .duration(Duration.infinite())
                .build());

        // At the first frame the full string is not drawn yet.
        assertFalse(drawsAny(render(), "\"Hi there\""));
        Thread.sleep(350);
        assertDrawn(render(), "text \"Hi there\" at 5,6 color FF00FF00");
        // Keeps the click count so the next frame can show that text already fully shown plays no
        // more sounds.
        int sounds = MINECRAFT.getSoundManager().played().size();
        assertTrue(sounds >= 1);
        render();
        assertEquals(sounds, MINECRAFT.getSoundManager().played().size());
    }

    @Test
    void textureIsDrawnAtItsAnchor() throws Exception {
        // Anchored bottom-right on the 427x240 screen, x is 427 - 20 - 2 = 405 and y is 240 - 10 -
        // 3 = 227, so the negative offset moves the element inward.
        HudManager.show("texture", TextureElement.builder()
                .texture(Texture.of("test", "texture.png"))
                .anchor(Anchor.BOTTOM_RIGHT)
                .offset(Position.of(-2, -3))
                .size(Size.of(20, 10))
                .duration(Duration.infinite())
                .build());

        assertDrawn(render(), "blit test:texture.png at 405,227 size 20x10 from 0,0 size 20x10 of 20x10 alpha 1.00");
    }

    @Test
    void panelWrapsItsTextOnANineSliceBackground() throws Exception {
        // Text wraps at 50 pixels and padding is 6 across and 2 down, so the panel is 50 + 2x6 =
        // 62 wide.
        HudManager.show("panel", PanelElement.builder()
                .nine_background(NINE)
                .text(Text.of("alpha beta gamma", 0xFFFFFFFF, true))
                .maxTextWidth(50)
                .padding(6, 2)
                .position(Position.of(10, 20))
                .duration(Duration.infinite())
                .build());

        assertDrawn(render(),
                "blit test:nine.png at 10,20 size 4x4 from 0,0 size 4x4 of 30x30 alpha 1.00",
                "blit test:nine.png at 14,24 size 54x23 from 4,4 size 22x22 of 30x30 alpha 1.00",
                "blit test:nine.png at 68,47 size 4x4 from 26,26 size 4x4 of 30x30 alpha 1.00",
                "text \"alpha\" at 26,22 color FFFFFFFF shadow",
                "text \"beta\" at 29,31 color FFFFFFFF shadow",
                "text \"gamma\" at 26,40 color FFFFFFFF shadow");
    }

    @Test
    void panelKeepsItsMinimumSizeOnAThreeSliceBackgroundAndAnimatesItsText() throws Exception {
        // minWidth 80 and minHeight 30 are larger than "Hi" with padding 5 needs, so the
        // background stretches to 80x30.
        HudManager.show("panel", PanelElement.builder()
                .three_background(THREE)
                .text(Text.of("Hi", 0xFFFFFFFF, true))
                .textAnimation(TextAnimation.typewriter(Duration.milliseconds(400)))
                .padding(5)
                .minWidth(80)
                .minHeight(30)
                .duration(Duration.infinite())
                .build());

        // The caps stay 6 wide but grow to 30 tall, and the middle fills 80 - 12 = 68 from x 6,
        // each piece sampled from the 20-pixel-tall source.
        List<String> start = render();
        assertDrawn(start,
                "blit test:three.png at 0,0 size 6x30 from 0,0 size 6x20 of 40x20 alpha 1.00",
                "blit test:three.png at 6,0 size 68x30 from 6,0 size 28x20 of 40x20 alpha 1.00",
                "blit test:three.png at 74,0 size 6x30 from 34,0 size 6x20 of 40x20 alpha 1.00");
        // The 400 ms typewriter shows nothing at the first frame.
        assertFalse(drawsAny(start, "\"Hi\""));
        Thread.sleep(450);
        // After the animation the text is drawn, 5 below the top, which is the padding.
        assertDrawn(render(), "text \"Hi\" at 34,5 color FFFFFFFF shadow");
    }

    @Test
    void counterShowsCurrentAndMaxAcrossOrOnTwoLines() throws Exception {
        // Both counters are 40x30 with padding 3; the horizontal one draws "27/69" on one line,
        // the vertical one draws current above max.
        HudManager.show("across", CounterElement.builder()
                .current(27).max(69).size(Size.of(40, 30)).horizontal().nine_background(NINE).padding(3)
                .duration(Duration.infinite()).build());
        HudManager.show("lines", CounterElement.builder()
                .current(27).max(69).size(Size.of(40, 30)).vertical().nine_background(NINE).padding(3)
                .position(Position.of(100, 0)).duration(Duration.infinite()).build());

        // The centre slice spans 40 - 8 by 30 - 8 = 32x22. The two vertical lines are 9 pixels
        // apart and both start 14 in from x 100.
        assertDrawn(render(),
                "blit test:nine.png at 4,4 size 32x22 from 4,4 size 22x22 of 30x30 alpha 1.00",
                "text \"27/69\" at 5,10 color FFFFFFFF shadow",
                "text \"27\" at 114,6 color FFFFFFFF shadow",
                "text \"69\" at 114,15 color FFFFFFFF shadow");
    }

    @Test
    void progressBarClipsItsFillToCurrentOverMax() throws Exception {
        // 3 of 4 over 50 pixels is 37.5, and the clip ends 38 pixels in, at x 48.
        HudManager.show("part", ProgressBarElement.builder().background(BACKGROUND).progress(PROGRESS)
                .current(3).max(4).size(Size.of(50, 8)).position(Position.of(10, 10)).duration(Duration.infinite()).build());
        // 9 over 4 is clamped, so the clip covers the whole 50-pixel bar.
        HudManager.show("over", ProgressBarElement.builder().background(BACKGROUND).progress(PROGRESS)
                .current(9).max(4).size(Size.of(50, 8)).position(Position.of(10, 30)).duration(Duration.infinite()).build());
        // With max 0 only the background is drawn and no fill follows.
        HudManager.show("empty", ProgressBarElement.builder().background(BACKGROUND).progress(PROGRESS)
                .current(3).max(0).size(Size.of(50, 8)).position(Position.of(10, 50)).duration(Duration.infinite()).build());

        List<String> frame = render();
        assertDrawn(frame,
                "blit test:background.png at 10,10 size 50x8 from 0,0 size 50x8 of 50x8 alpha 1.00",
                "scissor 10,10 to 48,18",
                "blit test:progress.png at 10,10 size 50x8 from 0,0 size 50x8 of 50x8 alpha 1.00",
                "scissor 10,30 to 60,38",
                "blit test:background.png at 10,50 size 50x8 from 0,0 size 50x8 of 50x8 alpha 1.00");
        assertFalse(drawsAny(frame, "progress.png at 10,50"));
    }

    @Test
    void segmentedBarFillsWholeSegments() throws Exception {
        // Each unit of current fills one 6-pixel segment, so 3 of 10 clips to 3 x 6 = 18 pixels.
        HudManager.show("part", ProgressBarPieceElement.builder().background(BACKGROUND).progress(PROGRESS)
                .current(3).max(10).segmentSize(6, 8).position(Position.of(0, 50)).duration(Duration.infinite()).build());
        // 12 of 10 is clamped to 10 segments, 60 pixels.
        HudManager.show("over", ProgressBarPieceElement.builder().background(BACKGROUND).progress(PROGRESS)
                .current(12).max(10).segmentSize(6, 8).position(Position.of(0, 70)).duration(Duration.infinite()).build());
        // Zero current draws the background only.
        HudManager.show("none", ProgressBarPieceElement.builder().background(BACKGROUND).progress(PROGRESS)
                .current(0).max(10).segmentSize(6, 8).position(Position.of(0, 90)).duration(Duration.infinite()).build());

        List<String> frame = render();
        assertDrawn(frame,
                "blit test:background.png at 0,50 size 50x8 from 0,0 size 50x8 of 50x8 alpha 1.00",
                "scissor 0,50 to 18,58",
                "scissor 0,70 to 60,78",
                "blit test:background.png at 0,90 size 50x8 from 0,0 size 50x8 of 50x8 alpha 1.00");
        assertFalse(drawsAny(frame, "progress.png at 0,90"));
    }

    @Test
    void timerShowsMinutesAndSecondsOrHoursAndMinutesOnAPanel() throws Exception {
        // Both timers use two zero-padded fields, minutes:seconds or hours:minutes, so 1 hour 5
        // minutes reads "01:05".
        HudManager.show("minutes", TimerElement.builder().minutes(2, 30).nine_background(NINE).padding(8, 5)
                .duration(Duration.infinite()).build());
        HudManager.show("hours", TimerElement.builder().hours(1, 5).nine_background(NINE).padding(8, 5)
                .position(Position.of(0, 40)).duration(Duration.infinite()).build());

        // The text starts at the padding, 8 across and 5 down. The panel grows to 46x19 around it,
        // giving a 38x11 centre slice.
        assertDrawn(render(),
                "blit test:nine.png at 4,4 size 38x11 from 4,4 size 22x22 of 30x30 alpha 1.00",
                "text \"02:30\" at 8,5 color FFFFFFFF shadow",
                "text \"01:05\" at 8,45 color FFFFFFFF shadow");
    }

    @Test
    void animatedTextureShowsTheFrameForTheTimeAndRepeatsOrStops() throws Exception {
        // The 16x48 strip holds three 16x16 frames stacked downward.
        Texture strip = Texture.of("test", "strip.png", 16, 48);
        HudManager.show("stops", AnimatedTextureElement.builder().texture(strip).frameSize(Size.of(16, 16))
                .size(Size.of(32, 32)).frameDurationMillis(300).repeat(false).duration(Duration.infinite()).build());
        HudManager.show("repeats", AnimatedTextureElement.builder().texture(strip).frameSize(Size.of(16, 16))
                .size(Size.of(32, 32)).position(Position.of(50, 0)).frameDurationMillis(300).repeat(true)
                .duration(Duration.infinite()).build());

        // Both start on frame 0; only the first is checked here.
        assertDrawn(render(), "blit test:strip.png at 0,0 size 32x32 from 0,0 size 16x16 of 16x48 alpha 1.00");
        // After about 1000 ms, 1000 / 300 gives frame 3 of frames 0 to 2. The non-repeating one
        // holds the last frame at v 32, and the repeating one wraps to 3 mod 3 = 0.
        Thread.sleep(1000);
        assertDrawn(render(),
                "blit test:strip.png at 0,0 size 32x32 from 0,32 size 16x16 of 16x48 alpha 1.00",
                "blit test:strip.png at 50,0 size 32x32 from 0,0 size 16x16 of 16x48 alpha 1.00");
    }

    @Test
    void buildersRejectWhatCannotBeDrawn() {
        Text label = Text.of("label", 0xFFFFFFFF, false);
        // A button needs text and a background; this one has no text.
        assertThrows(IllegalStateException.class, () -> ButtonElement.builder().nine_background(NINE).build());
        // This button has text but no background.
        assertThrows(IllegalStateException.class, () -> ButtonElement.builder().text(label).build());
        // A 40-pixel-tall strip does not split into whole 16-pixel frames.
        assertThrows(IllegalStateException.class, () -> AnimatedTextureElement.builder()
                .texture(Texture.of("test", "strip.png", 16, 40)).frameSize(Size.of(16, 16)).build());
        // fps 0 and a seconds value of 60 are refused by the setter itself, before build.
        assertThrows(IllegalArgumentException.class, () -> AnimatedTextureElement.builder().fps(0));
        assertThrows(IllegalArgumentException.class, () -> TimerElement.builder().minutes(1, 60));
        // A segmented bar with nothing set cannot build.
        assertThrows(IllegalStateException.class, () -> ProgressBarPieceElement.builder().build());
        // A null element and a null screen are refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Screen.builder().build().add(null));
        assertThrows(IllegalArgumentException.class, () -> ScreenManager.show(null));
    }
}
