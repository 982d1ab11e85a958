/*
 * Tests HudManager's store of HUD elements keyed by id. show adds only under a free id, replace
 * overwrites, and remove and clear drop elements. Each render draws the live elements and also
 * discards expired ones. The second test builds every element kind with one short and one negative
 * duration, then checks that update alone prunes the short ones and keeps the rest.
 */
package net.pellara.screenapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.pellara.screenapi.GameTest;
import net.pellara.screenapi.client.element.AnimatedTextureElement;
import net.pellara.screenapi.client.element.ButtonElement;
import net.pellara.screenapi.client.element.CounterElement;
import net.pellara.screenapi.client.element.PanelElement;
import net.pellara.screenapi.client.element.ProgressBarElement;
import net.pellara.screenapi.client.element.ProgressBarPieceElement;
import net.pellara.screenapi.client.element.TextElement;
import net.pellara.screenapi.client.element.TextureElement;
import net.pellara.screenapi.client.element.TimerElement;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.Texture;
import org.junit.jupiter.api.Test;

class HudManagerTest extends GameTest {
    private static final Texture TEXTURE = Texture.of("test", "texture.png");
    /**
     * A 16x16 nine-slice with 4-pixel borders on every side, and a white unshadowed label, enough
     * to build any kind that needs a background or text.
     */
    private static final NineSliceTexture PANEL = NineSliceTexture.create(TEXTURE, 16, 16, 4, 4, 4, 4);
    private static final Text LABEL = Text.of("label", 0xFFFFFFFF, false);

    /**
     * White and unshadowed at the default position, which frames show as 0,0, so the draw lines
     * can be matched exactly.
     */
    private static TextElement text(String text, Duration duration) {
        return TextElement.builder().text(Text.of(text, 0xFFFFFFFF, false)).duration(duration).build();
    }

    @Test
    void keepsElementsByIdAndDrawsTheLiveOnesEachFrame() throws Exception {
        assertTrue(HudManager.show("prompt", text("first", Duration.infinite())));
        // A second show under a taken id returns false and keeps the first element, as the next
        // frame proves.
        assertFalse(HudManager.show("prompt", text("second", Duration.infinite())));
        assertDrawn(render(), "text \"first\" at 0,0 color FFFFFFFF");

        HudManager.replace("prompt", text("third", Duration.infinite()));
        // This element lasts 1 ms, so after the 10 ms sleep the next render must drop it from the
        // frame and from the store.
        HudManager.show("short", text("short", Duration.milliseconds(1)));
        Thread.sleep(10);
        List<String> frame = render();
        assertDrawn(frame, "text \"third\" at 0,0 color FFFFFFFF");
        // Neither the replaced text nor the expired one is drawn.
        assertFalse(drawsAny(frame, "first") || drawsAny(frame, "short"));
        assertFalse(HudManager.exists("short"));

        // "f1" hides the GUI, so the layer header is still listed but no element is drawn; the
        // second "f1" shows the GUI again.
        act("f1");
        assertEquals(List.of("layer pellara_screen_api:hud"), render());
        act("f1");

        HudManager.remove("prompt");
        assertFalse(HudManager.exists("prompt"));
        HudManager.show("other", text("other", Duration.infinite()));
        HudManager.clear();
        assertFalse(HudManager.exists("other"));
    }

    @Test
    void everyElementExpiresAfterAFiniteDurationAndNeverWithANegativeOne() throws Exception {
        // One builder per element kind, each given only what it needs to build, so the loop covers
        // all nine kinds.
        Map<String, Function<Duration, HudElement>> kinds = Map.of(
                "text", duration -> text("text", duration),
                "texture", duration -> TextureElement.builder().texture(TEXTURE).duration(duration).build(),
                "panel", duration -> PanelElement.builder().nine_background(PANEL).text(LABEL).duration(duration).build(),
                "counter", duration -> CounterElement.builder().duration(duration).build(),
                "bar", duration -> ProgressBarElement.builder().background(TEXTURE).progress(TEXTURE).duration(duration).build(),
                "pieces", duration -> ProgressBarPieceElement.builder().background(TEXTURE).progress(TEXTURE).duration(duration).build(),
                "timer", duration -> TimerElement.builder().duration(duration).build(),
                "animated", duration -> AnimatedTextureElement.builder().texture(TEXTURE).duration(duration).build(),
                "button", duration -> ButtonElement.builder().text(LABEL).nine_background(PANEL).position(Position.of(0, 0)).duration(duration).build());

        kinds.forEach((id, kind) -> {
            HudManager.show(id + ":short", kind.apply(Duration.milliseconds(20)));
            // Duration.seconds(-1) is -1000 ms, and any negative duration never expires.
            HudManager.show(id + ":never", kind.apply(Duration.seconds(-1)));
        });
        // Waits twice the 20 ms lifetime, then calls update without rendering, so expiry must
        // happen in update itself.
        Thread.sleep(40);
        HudManager.update();

        kinds.keySet().forEach(id -> {
            // The id is the failure message, naming the kind that broke.
            assertFalse(HudManager.exists(id + ":short"), id);
            assertTrue(HudManager.exists(id + ":never"), id);
        });
    }
}
