/*
 * Draws every live HUD element from HudManager each time the GUI layer is rendered. render first
 * prunes expired elements, then copies the rest into a list and sends each one to the draw method
 * for its type. Each draw method finds a top-left point, either from AnchorPosition.calculate with
 * the element's box size when an anchor is set or from the element's absolute position, and then
 * adds the element's animation offsets. Texture draws apply opacity through the shader colour with
 * blending and reset both afterwards. Text draws pack opacity into the alpha byte of the colour
 * instead.
 */
package net.pellara.screenapi.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.pellara.screenapi.api.AnchorPosition;
import net.pellara.screenapi.api.HudElement;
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

public final class NeoForgeHudRenderer {
    private NeoForgeHudRenderer() {}


    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Expired elements are pruned first, so any element found expired at this point is gone
        // before the copy below is taken.
        HudManager.update();

        // Drawing walks a copy of the elements, so the loop does not iterate the live map view
        // while draw code runs.
        List<HudElement> elements = new ArrayList<>();

        for (HudElement element : HudManager.getElements()) {
            elements.add(element);
        }

        // Each type test is independent, and an element whose type matches none of them is not
        // drawn.
        for (HudElement element : elements) {
            if (element instanceof TextureElement textureElement) {
                renderTexture(graphics, textureElement);
            }

            if (element instanceof TextElement textElement) {
                renderText(graphics, textElement);
            }
            if (element instanceof CounterElement counterElement) {
                renderCounter(graphics, counterElement);
            }

            if(element instanceof PanelElement panelElement) {
                renderPanel(graphics, panelElement);
            }

            if(element instanceof ProgressBarElement progressBarElement) {
                renderProgressBar(graphics, progressBarElement);
            }

            if(element instanceof ProgressBarPieceElement progressBarPieceElement) {
                renderProgressPieceBar(graphics, progressBarPieceElement);
            }
        }
    }

    /**
     * Draws the whole texture at its own pixel size at (x, y), tinted to the given opacity, which
     * goes to the shader unchanged.
     */
    private static void renderProgressPieceTexture(
            GuiGraphics graphics,
            Texture texture,
            int x,
            int y,
            float opacity) {
        ResourceLocation texLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path());

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, opacity);

        graphics.blit(
                texLocation,
                x,
                y,
                texture.width(),
                texture.height(),
                0.0f,
                0.0f,
                texture.width(),
                texture.height(),
                texture.width(),
                texture.height());

        // Restoring opaque white and disabling blend keeps this tint from carrying into later
        // draws in the same frame.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
    /**
     * Lays out a bar whose box is totalWidth by segmentHeight: the background at
     * backgroundPosition and the filled part at progressPosition, both relative to the anchored or
     * absolute point plus the animation offsets.
     */
    private static void renderProgressPieceBar(
            GuiGraphics graphics,
            ProgressBarPieceElement element) {
        int totalWidth = element.totalWidth();
        int totalHeight = element.segmentHeight();

        Position basePosition;

        if (element.anchor() != null) {
            basePosition =
                    AnchorPosition.calculate(
                            element.anchor(),
                            element.offset(),
                            graphics.guiWidth(),
                            graphics.guiHeight(),
                            totalWidth,
                            totalHeight);
        } else {
            basePosition = element.position();
        }

        int animationOffsetX =
                element.offsetX(
                        graphics.guiWidth(),
                        totalWidth);

        int animationOffsetY =
                element.offsetY(
                        graphics.guiHeight(),
                        totalHeight);

        int actualX =
                basePosition.x() + animationOffsetX;

        int actualY =
                basePosition.y() + animationOffsetY;

        // Opacity is clamped to 0..1 before either layer uses it; for example, a value of 1.2
        // draws at 1.0.
        float opacity =
                Math.max(
                        0.0f,
                        Math.min(
                                1.0f,
                                element.opacity()));

        int backgroundX =
                actualX + element.backgroundPosition().x();

        int backgroundY =
                actualY + element.backgroundPosition().y();

        // The background is drawn at its texture's own size, independent of totalWidth.
        renderProgressTexture(
                graphics,
                element.background(),
                backgroundX,
                backgroundY,
                element.background().width(),
                element.background().height(),
                opacity);

        int visibleProgressWidth =
                element.progressWidth();

        // With no visible progress, only the background is drawn.
        if (visibleProgressWidth <= 0) {
            return;
        }
        int progressX =
                actualX + element.progressPosition().x();

        int progressY =
                actualY + element.progressPosition().y();

        // The fill is cut to progressWidth pixels wide and segmentHeight tall, while the texture
        // itself is drawn at full size under the scissor.
        renderProgressTextureClipped(
                graphics,
                element.progress(),
                progressX,
                progressY,
                visibleProgressWidth,
                element.segmentHeight(),
                opacity);

    }
    /**
     * Reveals the left visibleWidth pixels of a texture drawn at its native size by limiting
     * drawing to a scissor rectangle. Example: a 100 by 8 texture with visibleWidth 40 shows
     * columns 0 to 39 and hides the rest.
     */
    private static void renderProgressTextureClipped(
            GuiGraphics graphics,
            Texture texture,
            int x,
            int y,
            int visibleWidth,
            int height,
            float opacity) {

        if (visibleWidth <= 0) {
            return;
        }

        ResourceLocation texLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path());

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        RenderSystem.setShaderColor(
                1.0f,
                1.0f,
                1.0f,
                opacity);

        // enableScissor takes the two corners (x, y) and (x + visibleWidth, y + height) in GUI
        // coordinates, not a width and height.
        graphics.enableScissor(
                x,
                y,
                x + visibleWidth,
                y + height);

        graphics.blit(
                texLocation,
                x,
                y,
                texture.width(),
                texture.height(),
                0.0f,
                0.0f,
                texture.width(),
                texture.height(),
                texture.width(),
                texture.height());

        // The scissor must be turned off before returning, or every later draw in the frame would
        // stay clipped to this rectangle.
        graphics.disableScissor();

        RenderSystem.setShaderColor(
                1.0f,
                1.0f,
                1.0f,
                1.0f);

        RenderSystem.disableBlend();
    }
    /**
     * Stretches the whole texture, with u running from 0 to its full width and v from 0 to its
     * full height, into a width by height rectangle at (x, y).
     */
    private static void renderProgressTexture(
            GuiGraphics graphics,
            Texture texture,
            int x,
            int y,
            int width,
            int height,
            float opacity) {
        ResourceLocation texLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path());

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, opacity);

        graphics.blit(
                texLocation,
                x,
                y,
                width,
                height,
                0.0f,
                0.0f,
                texture.width(),
                texture.height(),
                texture.width(),
                texture.height());

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
    /**
     * Draws a bar sized by element.size(): first the background at its own texture size at the
     * bar's point, then the progress texture clipped to the filled fraction of the bar width.
     */
    private static void renderProgressBar(GuiGraphics graphics, ProgressBarElement element) {
        Texture background = element.background();
        Texture progress = element.progress();

        Size size = element.size();

        int width = size.width();
        int height = size.height();

        Position position;

        if (element.anchor() != null) {
            position =
                    AnchorPosition.calculate(
                            element.anchor(),
                            element.offset(),
                            graphics.guiWidth(),
                            graphics.guiHeight(),
                            width,
                            height);
        } else {
            position = element.position();
        }

        int x = position.x() + element.offsetX(graphics.guiWidth(), width);
        int y = position.y() + element.offsetY(graphics.guiHeight(), height);

        float opacity = Math.max(0.0f, Math.min(1.0f, element.opacity()));
        double progressPercent = element.progressPercent();
        // The fill width rounds to the nearest pixel; with width 100 and progressPercent 0.375,
        // 37.5 rounds to 38.
        int progressWidth =
                (int)
                        Math.round(width * progressPercent);

        renderProgressTexture(
                graphics,
                background,
                x,
                y,
                background.width(),
                background.height(),
                opacity);

        // A fill of zero pixels, or a negative one, skips the clipped draw.
        if (progressWidth > 0) {
            renderProgressTextureClipped(
                    graphics,
                    progress,
                    x,
                    y,
                    progressWidth,
                    height,
                    opacity);
        }
    }
    /**
     * Draws a texture element stretched into its configured size box, with the anchor computed
     * from that same size.
     */
    private static void renderTexture(GuiGraphics graphics, TextureElement element) {
        Texture texture = element.texture();

        Position position;

        if (element.anchor() != null) {
            position =
                    AnchorPosition.calculate(
                            element.anchor(),
                            element.offset(),
                            graphics.guiWidth(),
                            graphics.guiHeight(),
                            element.size().width(),
                            element.size().height());
        } else {
            position = element.position();
        }

        Size size = element.size();

        ResourceLocation texLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path());

        int x = position.x()
                + element.offsetX(graphics.guiWidth(), element.size().width());

        int y = position.y()
                + element.offsetY(graphics.guiHeight(), element.size().height());

        float opacity = element.opacity();

        int alpha = (int) (opacity * 255.0f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Opacity is clamped to 0..1 only where it reaches the shader.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, Math.max(0.0f, Math.min(1.0f, opacity)));

        // The texture size is declared equal to the size box, so u and v span the whole image and
        // the full texture is scaled into size.width by size.height pixels; the Texture's own
        // width and height are not used here.
        graphics.blit(
                texLocation,
                x,
                y,
                0.0f,
                0.0f,
                size.width(),
                size.height(),
                size.width(),
                size.height());

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Draws a text element whose box for anchoring and animation is the font width of the
     * component by one font line height.
     */
    private static void renderText(GuiGraphics graphics, TextElement element) {
        Text text = element.text();

        Minecraft minecraft = Minecraft.getInstance();

        int textWidth = Minecraft.getInstance().font.width(element.text().component());

        int textHeight = Minecraft.getInstance().font.lineHeight;

        Position position;

        if (element.anchor() != null) {
            position =
                    AnchorPosition.calculate(
                            element.anchor(),
                            element.offset(),
                            graphics.guiWidth(),
                            graphics.guiHeight(),
                            textWidth,
                            textHeight);
        } else {
            position = element.position();
        }

        int x = position.x() + element.offsetX(graphics.guiWidth(), textWidth);

        int y = position.y() + element.offsetY(graphics.guiHeight(), textHeight);

        int baseColor = text.color();

        // Example: opacity 0.5 gives (int) 127.5 = 127, so the colour becomes 0x7F over the text's
        // RGB; the mask throws away the text colour's own alpha byte.
        int alpha = (int) (element.opacity() * 255.0f);

        int color = (alpha << 24) | (baseColor & 0x00FFFFFF);

        if (alpha < 4) {
            return; // the font draws a colour with alpha below 4 fully opaque
        }

        graphics.drawString(minecraft.font, text.component(), x, y, color, text.shadow());
    }

    private static void renderCounter(GuiGraphics graphics, CounterElement element) {
        Minecraft minecraft = Minecraft.getInstance();

        // The counter text is current, a slash and max, so 3 and 10 give "3 / 10", and its
        // measured width becomes the anchoring box width.
        String text = element.current() + " / " + element.max();

        int textWidth = minecraft.font.width(text);
        int textHeight = minecraft.font.lineHeight;

        Position position;

        if (element.anchor() != null) {
            position =
                    AnchorPosition.calculate(
                            element.anchor(),
                            element.offset(),
                            graphics.guiWidth(),
                            graphics.guiHeight(),
                            textWidth,
                            textHeight);
        } else {
            position = element.position();
        }

        int x = position.x() + element.offsetX(graphics.guiWidth(), textWidth);

        int y = position.y() + element.offsetY(graphics.guiHeight(), textHeight);

        int alpha = (int) (element.opacity() * 255.0f);

        // Counter text is always white with a shadow; only its alpha changes with opacity.
        int baseColor = 0xFFFFFF;

        int color = (alpha << 24) | baseColor;

        if (alpha < 4) {
            return; // the font draws a colour with alpha below 4 fully opaque
        }

        graphics.drawString(minecraft.font, text, x, y, color, true);
    }

    /**
     * Sizes a panel from its text plus padding, raised to at least the minimum size. It then draws
     * the background across that box and centres the text in it.
     */
    private static void renderPanel(GuiGraphics graphics, PanelElement panel) {
        Minecraft minecraft = Minecraft.getInstance();

        Text text = panel.text();

        int textWidth = minecraft.font.width(text.component());
        int textHeight = minecraft.font.lineHeight;

        int width =
                textWidth + panel.paddingLeft() + panel.paddingRight();

        int height =
                textHeight + panel.paddingTop() + panel.paddingBottom();

        // Example: text 50 wide with 4 pixels of padding on each side gives 58, and a minWidth of
        // 80 raises it to 80.
        width =
                Math.max(width, panel.minWidth());

        height =
                Math.max(height, panel.minHeight());

        Position position;

        if (panel.anchor() != null) {
            position = AnchorPosition.calculate(
                    panel.anchor(),
                    panel.offset(),
                    graphics.guiWidth(),
                    graphics.guiHeight(),
                    width,
                    height
            );
        } else {
            position = panel.position();
        }

        int x = position.x() + panel.offsetX(graphics.guiWidth(), width);

        int y = position.y() + panel.offsetY(graphics.guiHeight(), height);

        float opacity = panel.opacity();

        renderPanelBackground(
                graphics,
                panel.background(),
                x,
                y,
                width,
                height,
                opacity);

        // Centring uses integer division, so an odd leftover pixel goes to the right or below; in
        // the example above, textX is x + 15.
        int textX = x + (width - textWidth) / 2;

        int textY = y + (height - textHeight) / 2;

        renderPanelText(
                graphics,
                panel,
                textX,
                textY,
                opacity);
    }

    /**
     * Splits the background only horizontally, into a left cap, a stretched centre and a right
     * cap; each piece takes the full source height and is stretched to the panel height.
     */
    private static void renderPanelBackground(
            GuiGraphics graphics,
            NineSliceTexture background,
            int x,
            int y,
            int width,
            int height,
            float opacity) {

        var texture = background.texture();

        ResourceLocation texLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path());
        float safeOpacity = Math.max(0.0f, Math.min(1.0f, opacity));
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, safeOpacity);

        graphics.blit(
                texLocation,
                x,
                y,
                background.leftWidth(),
                height,
                0.0f,
                0.0f,
                background.leftWidth(),
                background.textureHeight(),
                background.textureWidth(),
                background.textureHeight());

        // The centre samples centerWidth source pixels starting after the left cap and stretches
        // them across the space the two caps leave; for example, width 80 with 4 pixel caps gives
        // a 72 pixel centre at x + 4.
        graphics.blit(
                texLocation,
                x + background.leftWidth(),
                y,
                Math.max(0, width - background.leftWidth() - background.rightWidth()),
                height,
                background.leftWidth(),
                0.0f,
                background.centerWidth(),
                background.textureHeight(),
                background.textureWidth(),
                background.textureHeight());

        // The right cap samples the last rightWidth source columns and ends flush with the panel's
        // right edge, at x + 76 in that example; if the panel is narrower than both caps together,
        // the caps overlap.
        graphics.blit(
                texLocation,
                x + width - background.rightWidth(),
                y,
                background.rightWidth(),
                height,
                background.textureWidth() - background.rightWidth(),
                0.0f,
                background.rightWidth(),
                background.textureHeight(),
                background.textureWidth(),
                background.textureHeight());

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        RenderSystem.disableBlend();
    }

    /**
     * Packs the panel opacity into the alpha byte over the text's RGB, as renderText does.
     */
    private static void renderPanelText(
            GuiGraphics graphics,
            PanelElement panel,
            int x,
            int y,
            float opacity) {

        Minecraft minecraft = Minecraft.getInstance();

        Text text = panel.text();

        int baseColor = text.color();

        int alpha = (int) (opacity * 255.0f);

        int color =
                (alpha << 24) | (baseColor & 0x00FFFFFF);

        if (alpha < 4) {
            return; // the font draws a colour with alpha below 4 fully opaque
        }

        graphics.drawString(
                minecraft.font,
                text.component(),
                x,
                y,
                color,
                text.shadow());
    }
}
