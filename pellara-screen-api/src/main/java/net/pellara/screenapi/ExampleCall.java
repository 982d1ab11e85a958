/*
 * On client login, this handler builds one of each HUD element kind (timer, texture, text, two
 * panels, two counters, a static progress bar and a segmented health bar), all with infinite
 * duration, and registers each with HudManager.show under its own id. Because show refuses an id
 * that is already registered, any call whose id is still present leaves the existing element in
 * place and returns false. The static bar reads fixed captured values. The segmented bar reads the
 * local player on every query, so it follows health changes without being rebuilt.
 */
package net.pellara.screenapi;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.pellara.screenapi.client.HudManager;
import net.pellara.screenapi.client.element.CounterElement;
import net.pellara.screenapi.client.element.PanelElement;
import net.pellara.screenapi.client.element.ProgressBarElement;
import net.pellara.screenapi.client.element.ProgressBarPieceElement;
import net.pellara.screenapi.client.element.TextElement;
import net.pellara.screenapi.client.element.TextureElement;
import net.pellara.screenapi.client.element.TimerElement;
import net.pellara.screenapi.common.api.Anchor;
import net.pellara.screenapi.common.api.Duration;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.Texture;
import net.pellara.screenapi.common.api.ThreeSliceTexture;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

public class ExampleCall {
  /**
   * Every element here is built and registered in one pass, with nothing kept afterwards, so later
   * changes must go through HudManager by the same string ids.
   */
  @SubscribeEvent
  public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
    event.getPlayer();

    //158x28 texture for the 3-slice timer background
    ThreeSliceTexture TIMER_TEXTURE = ThreeSliceTexture.horizontal(
      Texture.of("pellara_screen_api", "textures/gui/texture_panel_element.png"), 158, 28, 10, 10
    );

    //timer text element
    HudManager.show("timerlement", TimerElement.builder()
      .minutes(2, 30)
      .duration(Duration.infinite())
      .three_background(TIMER_TEXTURE)
      .anchor(Anchor.TOP_CENTER)
      .offset(Position.of(0, 100))
      .padding(8, 5)
      .build());

    //texture element
    HudManager.show("textureelement", TextureElement.builder()
      .texture(Texture.of("pellara_screen_api", "textures/gui/texture_element.png"))
      .anchor(Anchor.TOP_CENTER)
      .offset(Position.of(0, 10))
      .size(Size.of(64, 48))
      .duration(Duration.infinite())
      .build());

    //text element
    HudManager.show("textelement", TextElement.builder()
      .text(Text.of("Hello World! <3", 0xFFFFFFFF, true))
      .anchor(Anchor.CENTER_RIGHT)
      .offset(Position.of(-10, 0))
      .duration(Duration.infinite())
      .build());

    //158x28 texture for 3 slices pannel image
    ThreeSliceTexture PANEL_TEXTURE = ThreeSliceTexture.horizontal(
      Texture.of("pellara_screen_api", "textures/gui/texture_panel_element.png"), 158, 28, 50, 50
    );

    // Nine-slice background for the width-capped panel. The counters below build a separate
    // instance from the same image and the same arguments.
    NineSliceTexture PANEL_TEXTURE1 = NineSliceTexture.create(
      Texture.of("pellara_screen_api", "textures/gui/texture_panel_element1.png"), 50, 53, 5, 5, 5, 5
    );

    //pannel element with text but with a maximum text size
    HudManager.show("panelelement", PanelElement.builder()
      .nine_background(PANEL_TEXTURE1)
      .text(Text.of(Component.translatable("pellara_screen_api:test"), 0xFFFFFFFF, true))
      .anchor(Anchor.TOP_LEFT)
      .maxTextWidth(50)
      .offset(Position.of(10, 10))
      .padding(10, 10)
      .duration(Duration.infinite())
      .build());

    //panel element with text
    HudManager.show("panelelement1", PanelElement.builder()
      .three_background(PANEL_TEXTURE)
      .text(Text.of(Component.translatable("pellara_screen_api:test1"), 0xFFFFFFFF, true))
      .anchor(Anchor.TOP_LEFT)
      .offset(Position.of(10, 100))
      .padding(5, 5)
      .duration(Duration.infinite())
      .build());

    //contador
    int contador = 27;
    //limite do contador
    int limite = 69;

    // Shared by both counters. The two counters differ only in vertical or horizontal layout and
    // in their x offset, 10 versus 55, so they sit side by side at the left edge.
    NineSliceTexture COUNTER_ELEMENT = NineSliceTexture.create(
      Texture.of("pellara_screen_api", "textures/gui/texture_panel_element1.png"), 50, 53, 5, 5, 5, 5
    );

    //contador de itens template (vertical)
    HudManager.show("counterelement", CounterElement.builder()
      .current(contador)
      .max(limite)
      .size(Size.of(40, 30))
      .vertical()
      .nine_background(COUNTER_ELEMENT)
      .padding(3)
      .anchor(Anchor.CENTER_LEFT)
      .offset(Position.of(10, 0))
      .duration(Duration.infinite())
      .build());
    //contador de itens na horizontal template (horizontal)
    HudManager.show("counterelement1", CounterElement.builder()
      .current(contador)
      .max(limite)
      .size(Size.of(40, 30))
      .horizontal()
      .nine_background(COUNTER_ELEMENT)
      .padding(3)
      .anchor(Anchor.CENTER_LEFT)
      .offset(Position.of(55, 0))
      .duration(Duration.infinite())
      .build());

    //Barra de progresso valores estaticos (normal)
    int playerHealth1 = 79;
    // Both locals are effectively final, which Java requires for the lambdas below to capture
    // them. The plain bar therefore always reports 79 of 101 and never moves.
    int playerHealth2 = 101;
    // The segmented bar after this one instead queries the player on each call. It falls back to 0
    // of 20 while no player exists and rounds fractional health up with Math.ceil, so 7.5 health
    // counts as 8.
    HudManager.show("progressbar", ProgressBarElement.builder()
      .background(Texture.of("pellara_screen_api", "textures/gui/background_bar_element.png", 101, 17))
      .progress(Texture.of("pellara_screen_api", "textures/gui/progress_bar_element.png", 101, 17))
      .current(() -> playerHealth1)
      .max(() -> playerHealth2)
      .anchor(Anchor.TOP_RIGHT)
      .offset(Position.of(-10, 10))
      .size(Size.of(101, 17))
      .duration(Duration.infinite())
      .build());

    //Barra de progresso valores dinamicos (segmentada)
    //valor atual e maximo de acordo com the player
    HudManager.show("progressbarpiece", ProgressBarPieceElement.builder()
      .background(Texture.of("pellara_screen_api", "textures/gui/background_bar_piece_element.png", 101, 10))
      .progress(Texture.of("pellara_screen_api", "textures/gui/progress_bar_piece_element.png", 101, 10))
      .current(() -> Minecraft.getInstance().player == null ? 0 : (int) Math.ceil(Minecraft.getInstance().player.getHealth()))
      .max(() -> Minecraft.getInstance().player == null ? 20 : (int) Math.ceil(Minecraft.getInstance().player.getMaxHealth()))
      .anchor(Anchor.CENTER)
      .offset(Position.of(0, 20))
      .segmentSize(5, 10)
      .duration(Duration.infinite())
      .build());
  }
}
