// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
// Draws nothing: each call is kept as one readable line in lines().
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final List<String> lines = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void blit(ResourceLocation atlas, int x, int y, float uOffset, float vOffset,
                     int width, int height, int textureWidth, int textureHeight) {
        blit(atlas, x, y, width, height, uOffset, vOffset, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        lines.add(String.format(Locale.ROOT, "blit %s at %d,%d size %dx%d from %.0f,%.0f size %dx%d of %dx%d alpha %.2f",
                atlas, x, y, width, height, uOffset, vOffset, uWidth, vHeight, textureWidth, textureHeight,
                RenderSystem.getShaderColor()[3]));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000; // as the game's Font: a colour with alpha below 4 is drawn opaque
        }
        lines.add(String.format(Locale.ROOT, "text \"%s\" at %d,%d color %08X%s",
                text, x, y, color, dropShadow ? " shadow" : ""));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getVisualOrderText(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Font.plain(text), x, y, color, dropShadow);
    }

    /**
     * Keeps the corners as given, while the game's GuiGraphics swaps reversed corners before
     * filling.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        lines.add(String.format(Locale.ROOT, "fill %d,%d to %d,%d color %08X", minX, minY, maxX, maxY, color));
    }

    /**
     * Only records the area, while the game stacks it, intersected with any enclosing scissor, and
     * disableScissor restores the previous one.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        lines.add(String.format(Locale.ROOT, "scissor %d,%d to %d,%d", minX, minY, maxX, maxY));
    }

    public void disableScissor() {
        lines.add("scissor off");
    }

    /** What was drawn so far, one line a call. */
    public List<String> lines() {
        return lines;
    }
}
