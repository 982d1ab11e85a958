/*
 * Tests the animation helpers: element animations that fade and slide, text animations that reveal
 * characters or whole words, the click sound tied to newly shown characters, and anchor placement.
 * AnimationState is read directly for its opacity and offsets at the first moment and after the
 * animation ends, while the element tests render frames. Sleeps run past each duration so end
 * values can be checked exactly, while start values are only checked against bounds.
 */
package net.pellara.screenapi.common.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.pellara.screenapi.GameTest;
import net.pellara.screenapi.client.HudManager;
import net.pellara.screenapi.client.element.CounterElement;
import net.pellara.screenapi.client.element.PanelElement;
import net.pellara.screenapi.client.element.TextElement;
import net.pellara.screenapi.client.element.TextureElement;
import net.pellara.screenapi.client.element.TimerElement;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.AnchorPosition;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Sound;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.Texture;
import org.junit.jupiter.api.Test;

class AnimationTest extends GameTest {
    /**
     * 400 ms, so the 900 ms sleep below passes its end with margin.
     */
    private static final Duration SHORT = Duration.milliseconds(400);

    @Test
    void fadeAndSlideMoveAnElementIn() throws Exception {
        // The fade and the left slide run together over 1 s, and the element lives 5 s, so it is
        // still shown after the wait.
        HudManager.show("entering", TextureElement.builder()
                .texture(Texture.of("test", "texture.png"))
                .position(Position.of(10, 10))
                .size(Size.of(20, 20))
                .animation(Animation.parallel(Animation.fadeIn(Duration.seconds(1)), Animation.slideLeftIn(Duration.seconds(1))))
                .duration(Duration.seconds(5))
                .build());

        // Index 1 is the first element line after the layer header. At the start x lies between
        // -300 and -499 and alpha is below 0.3.
        String start = render().get(1);
        assertTrue(start.matches("  blit test:texture\\.png at -[34]\\d\\d,10 size 20x20 .* alpha 0\\.[0-2]\\d"), start);
        Thread.sleep(1050);
        assertDrawn(render(), "blit test:texture.png at 10,10 size 20x20 from 0,0 size 20x20 of 20x20 alpha 1.00");
    }

    @Test
    void textIsNotDrawnWhileItsFadeIsNearlyTransparent() throws Exception {
        // A 60 s fade keeps opacity near zero for the whole test.
        Animation slowFadeIn = Animation.fadeIn(Duration.seconds(60));
        Text text = Text.of("faint", 0xFFFFFFFF, true);
        HudManager.show("text", TextElement.builder().text(text).animation(slowFadeIn).duration(Duration.infinite()).build());
        HudManager.show("panel", PanelElement.builder().text(text)
                .nine_background(NineSliceTexture.create(Texture.of("test", "nine.png"), 30, 30, 4, 4, 4, 4))
                .animation(slowFadeIn).duration(Duration.infinite()).build());
        HudManager.show("counter", CounterElement.builder().current(1).max(2).animation(slowFadeIn)
                .duration(Duration.infinite()).build());
        HudManager.show("timer", TimerElement.builder().minutes(1).animation(slowFadeIn).duration(Duration.infinite()).build());

        List<String> frame = render();
        // No text line may appear while the fade is this faint; only text lines are checked.
        assertFalse(drawsAny(frame, "text \""), () -> String.join("\n", frame));
    }

    @Test
    void animationStateGivesOpacityAndOffsetsAtTheStartAndAfterTheDuration() throws Exception {
        AnimationState in = new AnimationState(Animation.parallel(
                Animation.fadeIn(SHORT), Animation.slideLeftIn(SHORT), Animation.slideTopIn(SHORT)), 400);
        AnimationState inFromBelow = new AnimationState(Animation.parallel(
                Animation.slideRightIn(SHORT), Animation.slideBottomIn(SHORT)), 400);
        AnimationState out = new AnimationState(Animation.parallel(
                Animation.fadeOut(SHORT), Animation.slideRightOut(SHORT), Animation.slideBottomOut(SHORT)), 400);
        AnimationState outAbove = new AnimationState(Animation.parallel(
                Animation.slideLeftOut(SHORT), Animation.slideTopOut(SHORT)), 400);
        // fade starts below half opacity and ends fully transparent.
        AnimationState both = new AnimationState(Animation.parallel(Animation.fade(SHORT)), 800);

        assertTrue(in.opacity() < 0.5F);
        // At the first moment each slide-in is more than halfway out: past -210 and -105, half of
        // the full left and top travel of -420 and -210 seen at the end.
        assertTrue(in.offsetX(400, 20) < -210 && in.offsetY(200, 10) < -105);
        // Right and bottom slides start on the other side, more than half of the 400 and 200
        // travel away.
        assertTrue(inFromBelow.offsetX(400, 20) > 200 && inFromBelow.offsetY(200, 10) > 100);
        // Out animations start near rest, still mostly opaque and less than halfway off.
        assertTrue(out.opacity() > 0.5F);
        assertTrue(out.offsetX(400, 20) < 200 && out.offsetY(200, 10) < 100);
        assertTrue(outAbove.offsetX(400, 20) > -210 && outAbove.offsetY(200, 10) > -105);
        assertTrue(both.opacity() < 0.5F);

        // 900 ms is past the end of every state above.
        Thread.sleep(900);
        // In animations end at rest, with full opacity and zero offset.
        assertEquals(1.0F, in.opacity());
        assertEquals(0, in.offsetX(400, 20));
        assertEquals(0, in.offsetY(200, 10));
        assertEquals(0, inFromBelow.offsetX(400, 20));
        assertEquals(0, inFromBelow.offsetY(200, 10));
        assertEquals(0.0F, out.opacity());
        // Right and bottom outs end a full area away, 400 and 200. Left and top outs go one
        // element further, -(400 + 20) and -(200 + 10), so the element ends fully off the area.
        assertEquals(400, out.offsetX(400, 20));
        assertEquals(200, out.offsetY(200, 10));
        assertEquals(-420, outAbove.offsetX(400, 20));
        assertEquals(-210, outAbove.offsetY(200, 10));
        assertEquals(0.0F, both.opacity());
    }

    @Test
    void textAnimationShowsCharactersOrWordsOverTime() throws Exception {
        // none shows all of "hello" at once.
        TextAnimationState none = new TextAnimationState(TextAnimation.none());
        TextAnimationState typewriter = new TextAnimationState(TextAnimation.typewriter(Duration.milliseconds(600)));
        TextAnimationState words = new TextAnimationState(TextAnimation.words(Duration.milliseconds(600)));

        assertEquals(5, none.visibleCharacters("hello"));
        assertEquals(0, typewriter.visibleCharacters("ab"));
        assertEquals(0, words.visibleCharacters("one two"));
        // At 350 of 600 ms the typewriter shows 1 of 2 characters, and words shows "one", the
        // whole first word, as 3 characters.
        Thread.sleep(350);
        assertEquals(1, typewriter.visibleCharacters("ab"));
        assertEquals(3, words.visibleCharacters("one two"));
        Thread.sleep(300);
        // Past 600 ms both show everything: 2 characters and all 7 of "one two".
        assertEquals(2, typewriter.visibleCharacters("ab"));
        assertEquals(7, words.visibleCharacters("one two"));
    }

    @Test
    void textAnimationSoundPlaysOnlyOnNewCharacters() {
        TextAnimationState sounding = new TextAnimationState(TextAnimation.typewriter(SHORT).sound(Sound.vanillaClick()));
        TextAnimationState silent = new TextAnimationState(TextAnimation.typewriter(SHORT));

        // True only when the count passed is above the last one: 0 is no rise, 1 is, 1 again is
        // not, 3 is.
        assertFalse(sounding.shouldPlaySound(0));
        assertTrue(sounding.shouldPlaySound(1));
        assertFalse(sounding.shouldPlaySound(1));
        assertTrue(sounding.shouldPlaySound(3));
        // Without a sound set, new characters never sound.
        assertFalse(silent.shouldPlaySound(1));
    }

    @Test
    void anchorsPlaceAnElementOnTheScreenWithItsOffset() {
        // In a 100x50 area with a 20x10 element and offset 3,4: centre x is (100 - 20) / 2 + 3 =
        // 43, right x is 100 - 20 + 3 = 83, centre y is (50 - 10) / 2 + 4 = 24, bottom y is 50 -
        // 10 + 4 = 44.
        Map<Anchor, Position> expected = Map.of(
                Anchor.TOP_LEFT, Position.of(3, 4),
                Anchor.TOP_CENTER, Position.of(43, 4),
                Anchor.TOP_RIGHT, Position.of(83, 4),
                Anchor.CENTER_LEFT, Position.of(3, 24),
                Anchor.CENTER, Position.of(43, 24),
                Anchor.CENTER_RIGHT, Position.of(83, 24),
                Anchor.BOTTOM_LEFT, Position.of(3, 44),
                Anchor.BOTTOM_CENTER, Position.of(43, 44),
                Anchor.BOTTOM_RIGHT, Position.of(83, 44));

        // The anchor name is the failure message.
        expected.forEach((anchor, position) ->
                assertEquals(position, AnchorPosition.calculate(anchor, Position.of(3, 4), 100, 50, 20, 10), anchor.name()));
    }
}
