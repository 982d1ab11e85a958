/*
 * Adapts an API Screen to Minecraft's screen class, drawing it and routing input to its elements.
 * Each frame it prunes expired elements through ScreenManager, refreshes button hover states,
 * fills the background and renders the elements in list order. Clicks go to the elements in
 * reverse order. Closing or removal clears ScreenManager, so its state matches what Minecraft
 * shows.
 */
package net.pellara.screenapi.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.pellara.screenapi.client.NeoForgeHudRenderer;
import net.pellara.screenapi.client.element.ButtonElement;
import net.pellara.screenapi.common.api.ClickableElement;
import net.pellara.screenapi.common.api.HudElement;

public final class NeoForgeScreen extends net.minecraft.client.gui.screens.Screen {
    private final Screen apiScreen;

    public NeoForgeScreen(Screen apiScreen) {
        super(Component.empty());
        this.apiScreen = apiScreen;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Pruning before drawing keeps an element that has just expired from being drawn or
        // hovered this frame.
        ScreenManager.update();
        updateHovered(mouseX, mouseY);


        graphics.fill(
                0,
                0,
                this.width,
                this.height,
                apiScreen.backgroundColor()
        );

        List<HudElement> elements = new ArrayList<>(apiScreen.elements());

        for (HudElement element : elements) {
            NeoForgeHudRenderer.renderElement(graphics, element);
        }
    }

private void updateHovered(double mouseX, double mouseY) {
    for (HudElement element : apiScreen.elements()) {
        if (element instanceof ButtonElement button) {
            button.updateHovered(mouseX, mouseY, this.width, this.height);
        }
    }
}

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<HudElement> elements = new ArrayList<>(apiScreen.elements());

        // Walks backwards so the element added last, which is drawn on top, gets the click first;
        // the first element to accept it ends the search.
        for (int i = elements.size() - 1; i >= 0; i--) {
            HudElement element = elements.get(i);

            if (element instanceof ClickableElement clickable && clickable.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        return apiScreen.pauseGame();
    }

    @Override
    public void onClose() {
        ScreenManager.close();
        super.onClose();
    }

    @Override
    public void removed() {
        // Minecraft calls removed() on the old screen when setScreen switches screens.
        // ScreenManagerClient.show registers the new screen before that happens, so this check
        // keeps the switch from clearing it.
        if (ScreenManager.current() == apiScreen) {
            ScreenManager.close();
        }
        super.removed();
    }
}
