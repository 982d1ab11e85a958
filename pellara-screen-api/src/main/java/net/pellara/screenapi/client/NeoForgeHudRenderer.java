/*
 * Draws the client HUD each frame. render skips hidden-GUI frames, refreshes HudManager, and
 * passes a copy of its element list to renderElement, which dispatches each element by type to its
 * own drawer. Most drawers place the element from an anchor against the GUI size or from an
 * absolute position, add the element's offsetX/offsetY (buttons skip this step), and clamp opacity
 * to 0..1. They then draw a background through the shared nine-slice or three-slice helpers,
 * followed by textures or text. Texture drawers enable blend and set the shader alpha before each
 * blit, then restore opaque white and disable blend afterwards, so one element's fade does not
 * leak into the next. Text drawers pack opacity into the top byte of an ARGB colour and can cut
 * the text to a typed-out prefix.
 */
package net.pellara.screenapi.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.pellara.screenapi.client.element.AnimatedTextureElement;
import net.pellara.screenapi.client.element.ButtonElement;
import net.pellara.screenapi.client.element.CounterElement;
import net.pellara.screenapi.client.element.PanelElement;
import net.pellara.screenapi.client.element.ProgressBarElement;
import net.pellara.screenapi.client.element.ProgressBarPieceElement;
import net.pellara.screenapi.client.element.TextElement;
import net.pellara.screenapi.client.element.TextureElement;
import net.pellara.screenapi.client.element.TimerElement;
import net.pellara.screenapi.common.api.AnchorPosition;
import net.pellara.screenapi.common.api.CounterMode;
import net.pellara.screenapi.common.api.HudElement;
import net.pellara.screenapi.common.api.NineSliceTexture;
import net.pellara.screenapi.common.api.PanelBackground;
import net.pellara.screenapi.common.api.Position;
import net.pellara.screenapi.common.api.Size;
import net.pellara.screenapi.common.api.Text;
import net.pellara.screenapi.common.api.Texture;
import net.pellara.screenapi.common.api.ThreeSliceTexture;
import net.pellara.screenapi.screen.ScreenApiSoundManager;

/**
 * Holds no fields; every method is static and fetches the client, the font and the GUI size on
 * each call, so nothing carries over between frames except render state, which the drawers
 * restore.
 */
public final class NeoForgeHudRenderer {

    private NeoForgeHudRenderer() {
    }

    /**
     * Per-frame entry point. It returns before touching HudManager when the player has hidden the
     * GUI, so update is not called on those frames either.
     */
    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        if (client.options.hideGui) {
            return;
        }

        // Called before the elements are fetched, so this frame draws the list as it stands after
        // the update.
        HudManager.update();
        // Iterating a copy keeps the loop independent of the manager's list if that list changes
        // while elements are drawn. Elements are drawn in list order, so later ones paint over
        // earlier ones where they overlap.
        List<HudElement> elements = new ArrayList<>(HudManager.getElements());
        for (HudElement element : elements) {
            renderElement(guiGraphics, element);
        }
    }

    /**
     * Dispatch takes the first instanceof test that matches. If one element class extended
     * another, the order of these checks would decide which drawer runs. An element of any other
     * type draws nothing.
     */
    public static void renderElement(GuiGraphics guiGraphics, HudElement element) {
        if (element instanceof TextureElement textureElement) {
            renderTexture(guiGraphics, textureElement);
        } else if (element instanceof TextElement textElement) {
            renderText(guiGraphics, textElement);
        } else if (element instanceof CounterElement counterElement) {
            renderCounter(guiGraphics, counterElement);
        } else if (element instanceof PanelElement panelElement) {
            renderPanel(guiGraphics, panelElement);
        } else if (element instanceof ProgressBarElement progressBarElement) {
            renderProgressBar(guiGraphics, progressBarElement);
        } else if (element instanceof ProgressBarPieceElement progressBarPieceElement) {
            renderProgressPieceBar(guiGraphics, progressBarPieceElement);
        } else if (element instanceof TimerElement timerElement) {
            renderTimer(guiGraphics, timerElement);
        } else if (element instanceof AnimatedTextureElement animatedTextureElement) {
            renderAnimatedTexture(guiGraphics, animatedTextureElement);
        } else if (element instanceof ButtonElement buttonElement) {
            renderButton(guiGraphics, buttonElement);
        }
    }

    /**
     * Frames are stacked top to bottom in one texture, one frame per row at column zero.
     * currentFrame picks the row, and that frame is scaled from frameSize to the element's size.
     */
    private static void renderAnimatedTexture(GuiGraphics guiGraphics, AnimatedTextureElement element) {
        Texture texture = element.texture();
        Size frameSize = element.frameSize();
        Size renderSize = element.size();

        Position renderPosition;

        // With an anchor, the position is computed from the GUI size and the render size, so the
        // anchored box is the scaled frame, not the source frame. Without an anchor, position() is
        // used as absolute GUI coordinates.
        if (element.anchor() != null) {
            renderPosition = AnchorPosition.calculate(
                    element.anchor(),
                    element.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    renderSize.width(),
                    renderSize.height()
            );
        } else {
            renderPosition = element.position();
        }

        // The element's own offsetX/offsetY is added on top of the anchored or absolute position;
        // each call receives the GUI extent and the element extent along its axis.
        int drawX = renderPosition.x() + element.offsetX(
                guiGraphics.guiWidth(),
                renderSize.width()
        );

        int drawY = renderPosition.y() + element.offsetY(
                guiGraphics.guiHeight(),
                renderSize.height()
        );

        int sourceX = 0;
        // Example: frame 3 with a 16-pixel frame height samples from v = 48. For that row to lie
        // inside the sheet, texture.height() must be at least (currentFrame + 1) times the frame
        // height.
        int sourceY = element.currentFrame() * frameSize.height();

        ResourceLocation resourceLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path()
                );

        // Opacity outside 0..1 is clamped before it becomes the shader alpha, e.g. 1.5 becomes 1
        // and -0.2 becomes 0.
        float opacity = Math.max(0.0f, Math.min(1.0f, element.opacity()));

        // Blend must be on for the shader alpha to fade the texture. Both blend and the shader
        // colour are reset after the blit so later GUI drawing is not tinted or translucent.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, opacity);

        // This blit maps the frameSize region at (sourceX, sourceY) onto renderSize on screen,
        // stretching when the two sizes differ. texture.width()/height() give the full sheet size
        // so the UVs are normalised against the whole sheet.
        guiGraphics.blit(
                resourceLocation,
                drawX,
                drawY,
                renderSize.width(),
                renderSize.height(),
                sourceX,
                sourceY,
                frameSize.width(),
                frameSize.height(),
                texture.width(),
                texture.height()
        );

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Buttons are placed from the anchor or position only; unlike the other drawers, no
     * offsetX/offsetY is added. The background comes from currentBackground(), and the label is
     * centred in the button rectangle.
     */
    private static void renderButton(GuiGraphics guiGraphics, ButtonElement button) {
        Minecraft client = Minecraft.getInstance();
        Font font = client.font;

        int width = button.size().width();
        int height = button.size().height();

        Position position;

        if (button.anchor() != null) {
            position = AnchorPosition.calculate(
                    button.anchor(),
                    button.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    width,
                    height
            );
        } else {
            position = button.position();
        }

        int x = position.x();
        int y = position.y();

        float opacity = Math.max(0.0f, Math.min(1.0f, button.opacity()));

        // Only three-slice and nine-slice backgrounds are drawn. Any other PanelBackground, or
        // null, leaves the button with only its label.
        PanelBackground background = button.currentBackground();

        if (background instanceof ThreeSliceTexture threeSlice) {
            renderThreeSliceBackground(
                    guiGraphics,
                    threeSlice,
                    x,
                    y,
                    width,
                    height,
                    opacity
            );
        } else if (background instanceof NineSliceTexture nineSlice) {
            renderNineSliceBackground(
                    guiGraphics,
                    nineSlice,
                    x,
                    y,
                    width,
                    height,
                    opacity
            );
        }

        int textWidth = font.width(button.text().component());
        int textHeight = font.lineHeight;

        // Integer centring: a 100x20 button with a 40-pixel label and a 9-pixel line height puts
        // the label at x + 30, y + 5. A label wider than the button gives a negative term and
        // starts left of x.
        int textX = x + (width - textWidth) / 2;
        int textY = y + (height - textHeight) / 2;

        // Opacity is truncated to 0..255 and placed in the top byte of an ARGB colour, replacing
        // any alpha the label colour carried; e.g. opacity 0.5 gives alpha 127.
        int alpha = (int) (opacity * 255.0f);
        int color = (alpha << 24) | (button.text().color() & 0xFFFFFF);

        guiGraphics.drawString(
                font,
                button.text().component(),
                textX,
                textY,
                color,
                button.text().shadow()
        );
    }

    /**
     * The timer box grows to fit its text plus padding but never shrinks below minWidth/minHeight.
     * The text is drawn at the top-left inside the padding, not centred.
     */
    private static void renderTimer(GuiGraphics guiGraphics, TimerElement element) {
        Minecraft client = Minecraft.getInstance();
        Font font = client.font;

        Component text = element.component();

        int textWidth = font.width(text);
        int textHeight = font.lineHeight;

        // Example: text 30 pixels wide with 4 + 4 padding needs 38. With minWidth 50 the box is 50
        // wide, and the extra 12 pixels stay to the right of the text.
        int width = Math.max(
                element.minWidth(),
                textWidth + element.paddingLeft() + element.paddingRight()
        );

        int height = Math.max(
                element.minHeight(),
                textHeight + element.paddingTop() + element.paddingBottom()
        );

        Position position;

        if (element.anchor() != null) {
            position = AnchorPosition.calculate(
                    element.anchor(),
                    element.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    width,
                    height
            );
        } else {
            position = element.position();
        }

        int x = position.x() + element.offsetX(
                guiGraphics.guiWidth(),
                width
        );

        int y = position.y() + element.offsetY(
                guiGraphics.guiHeight(),
                height
        );

        float opacity = Math.max(0.0f, Math.min(1.0f, element.opacity()));

        // The background is drawn before the alpha check below, so at very low opacity the box is
        // still drawn while its text is skipped.
        PanelBackground background = element.background();

        if (background instanceof ThreeSliceTexture threeSlice) {
            renderThreeSliceBackground(
                    guiGraphics,
                    threeSlice,
                    x,
                    y,
                    width,
                    height,
                    opacity
            );
        } else if (background instanceof NineSliceTexture nineSlice) {
            renderNineSliceBackground(
                    guiGraphics,
                    nineSlice,
                    x,
                    y,
                    width,
                    height,
                    opacity
            );
        }

        int alpha = (int) (opacity * 255.0f);
        int color = (alpha << 24) | (element.textColor() & 0xFFFFFF);

        if (alpha < 4) {
            return; // the font draws a colour with alpha below 4 fully opaque
        }

        guiGraphics.drawString(
                font,
                text,
                x + element.paddingLeft(),
                y + element.paddingTop(),
                color,
                element.dropShadow()
        );
    }

    /**
     * Draws a texture once at its own pixel size, with the whole image as the source, faded by
     * alpha. Blend and shader colour are restored afterwards, as in the other texture helpers.
     */
    private static void renderProgressPieceTexture(
            GuiGraphics guiGraphics,
            Texture texture,
            int x,
            int y,
            float alpha
    ) {
        ResourceLocation resourceLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path()
                );

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        guiGraphics.blit(
                resourceLocation,
                x,
                y,
                texture.width(),
                texture.height(),
                0.0f,
                0.0f,
                texture.width(),
                texture.height(),
                texture.width(),
                texture.height()
        );

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Piece bar: the anchor uses a totalWidth by segmentHeight box. The background and progress
     * textures are each placed at their own offset from that base point. The progress texture is
     * revealed left to right up to progressWidth.
     */
    private static void renderProgressPieceBar(
            GuiGraphics guiGraphics,
            ProgressBarPieceElement element
    ) {
        int width = element.totalWidth();
        int height = element.segmentHeight();

        Position position;

        if (element.anchor() != null) {
            position = AnchorPosition.calculate(
                    element.anchor(),
                    element.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    width,
                    height
            );
        } else {
            position = element.position();
        }

        int animOffsetX = element.offsetX(guiGraphics.guiWidth(), width);
        int animOffsetY = element.offsetY(guiGraphics.guiHeight(), height);

        int baseX = position.x() + animOffsetX;
        int baseY = position.y() + animOffsetY;

        float opacity = Math.max(0.0f, Math.min(1.0f, element.opacity()));

        // The background is drawn at its texture's native size, regardless of totalWidth or
        // segmentHeight.
        int backgroundX = baseX + element.backgroundPosition().x();
        int backgroundY = baseY + element.backgroundPosition().y();

        renderProgressTexture(
                guiGraphics,
                element.background(),
                backgroundX,
                backgroundY,
                element.background().width(),
                element.background().height(),
                opacity
        );

        // A progress width of zero or less leaves only the background; the clipped helper also
        // repeats this check.
        int progressWidth = element.progressWidth();

        if (progressWidth <= 0) {
            return;
        }

        int progressX = baseX + element.progressPosition().x();
        int progressY = baseY + element.progressPosition().y();

        renderProgressTextureClipped(
                guiGraphics,
                element.progress(),
                progressX,
                progressY,
                progressWidth,
                element.segmentHeight(),
                opacity
        );
    }

    /**
     * Reveals the left part of a texture without stretching it. The full image is drawn at native
     * size, and the scissor rectangle cuts it to visibleWidth by height. Example: a 100-pixel
     * texture with visibleWidth 40 shows its leftmost 40 columns.
     */
    private static void renderProgressTextureClipped(
            GuiGraphics guiGraphics,
            Texture texture,
            int x,
            int y,
            int visibleWidth,
            int height,
            float alpha
    ) {
        if (visibleWidth <= 0) {
            return;
        }

        ResourceLocation resourceLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path()
                );

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        // enableScissor takes corner coordinates, not a width and height, hence x + visibleWidth
        // and y + height.
        guiGraphics.enableScissor(
                x,
                y,
                x + visibleWidth,
                y + height
        );

        guiGraphics.blit(
                resourceLocation,
                x,
                y,
                texture.width(),
                texture.height(),
                0.0f,
                0.0f,
                texture.width(),
                texture.height(),
                texture.width(),
                texture.height()
        );

        // The scissor must be disabled before returning; otherwise later HUD draws this frame
        // would stay clipped to this rectangle.
        guiGraphics.disableScissor();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Stretches the whole texture into width by height. The callers in this class pass the
     * texture's own size, so it is drawn unscaled.
     */
    private static void renderProgressTexture(
            GuiGraphics guiGraphics,
            Texture texture,
            int x,
            int y,
            int width,
            int height,
            float opacity
    ) {
        ResourceLocation resourceLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path()
                );

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, opacity);

        guiGraphics.blit(
                resourceLocation,
                x,
                y,
                width,
                height,
                0.0f,
                0.0f,
                texture.width(),
                texture.height(),
                texture.width(),
                texture.height()
        );

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Continuous bar: progressPercent becomes a pixel width of the element size, and the progress
     * texture is clipped to that width and to the element height.
     */
    private static void renderProgressBar(GuiGraphics guiGraphics, ProgressBarElement element) {
        Texture background = element.background();
        Texture progress = element.progress();
        Size size = element.size();

        int width = size.width();
        int height = size.height();

        Position position;

        if (element.anchor() != null) {
            position = AnchorPosition.calculate(
                    element.anchor(),
                    element.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    width,
                    height
            );
        } else {
            position = element.position();
        }

        int x = position.x() + element.offsetX(guiGraphics.guiWidth(), width);
        int y = position.y() + element.offsetY(guiGraphics.guiHeight(), height);

        float opacity = Math.max(0.0f, Math.min(1.0f, element.opacity()));

        double progressPercent = element.progressPercent();
        // Rounded rather than truncated: width 80 at 0.375 gives 30, and at 0.994 gives 80 (79.52
        // rounds up), so the bar looks full slightly before the value reaches 1.
        int progressWidth = (int) Math.round(width * progressPercent);

        // The background uses its texture's native size, not element.size(). The size only sets
        // the anchor box, the progress width and the clip height.
        renderProgressTexture(
                guiGraphics,
                background,
                x,
                y,
                background.width(),
                background.height(),
                opacity
        );

        if (progressWidth > 0) {
            renderProgressTextureClipped(
                    guiGraphics,
                    progress,
                    x,
                    y,
                    progressWidth,
                    height,
                    opacity
            );
        }
    }

    /**
     * Draws the whole texture scaled to the element size. Passing the size as both the region and
     * the texture size makes the UVs span the full image, so texture.width()/height() are not
     * consulted here.
     */
    private static void renderTexture(GuiGraphics guiGraphics, TextureElement textureElement) {
        Texture texture = textureElement.texture();

        Position renderPosition;

        if (textureElement.anchor() != null) {
            renderPosition = AnchorPosition.calculate(
                    textureElement.anchor(),
                    textureElement.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    textureElement.size().width(),
                    textureElement.size().height()
            );
        } else {
            renderPosition = textureElement.position();
        }

        Size size = textureElement.size();

        ResourceLocation resourceLocation =
                ResourceLocation.fromNamespaceAndPath(texture.namespace(), texture.path());

        int drawX = renderPosition.x() + textureElement.offsetX(guiGraphics.guiWidth(), textureElement.size().width());
        int drawY = renderPosition.y() + textureElement.offsetY(guiGraphics.guiHeight(), textureElement.size().height());
        float opacity = textureElement.opacity();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, Math.max(0.0f, Math.min(1.0f, opacity)));

        guiGraphics.blit(
                resourceLocation,
                drawX,
                drawY,
                0.0f,
                0.0f,
                size.width(),
                size.height(),
                size.width(),
                size.height()
        );

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * The element's animation state decides how many characters are visible this frame and whether
     * a sound plays. The visible prefix, not the full string, is measured and placed.
     */
    private static void renderText(GuiGraphics guiGraphics, TextElement textElement) {
        Text text = textElement.text();
        Minecraft client = Minecraft.getInstance();

        Component component = text.component();
        String fullString = component.getString();

        int visibleCharacters = fullString.length();

        if (textElement.textAnimationState() != null) {
            visibleCharacters = textElement.textAnimationState().visibleCharacters(fullString);

            // The sound decision is taken before the zero-characters return below, so it is made
            // on every frame the element is processed, whether or not anything is drawn.
            if (textElement.textAnimationState().shouldPlaySound(visibleCharacters)) {
                ScreenApiSoundManager.play(textElement.textAnimationState().animation().sound());
            }
        }

        if (visibleCharacters <= 0) {
            return;
        }

        FormattedCharSequence visibleText = createVisibleText(component, visibleCharacters);

        // Width comes from the visible prefix, so the anchor computation receives a width that
        // changes as characters appear, and its result can shift from frame to frame.
        int textWidth = client.font.width(visibleText);
        int textHeight = client.font.lineHeight;

        Position renderPosition;

        if (textElement.anchor() != null) {
            renderPosition = AnchorPosition.calculate(
                    textElement.anchor(),
                    textElement.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    textWidth,
                    textHeight
            );
        } else {
            renderPosition = textElement.position();
        }

        int drawX = renderPosition.x() + textElement.offsetX(guiGraphics.guiWidth(), textWidth);
        int drawY = renderPosition.y() + textElement.offsetY(guiGraphics.guiHeight(), textHeight);

        int baseColor = text.color();

        // Example: opacity 0.02 gives alpha 5 (5.1 truncated), and the text is drawn; 0.01 gives
        // 2, and the text is skipped.
        int alpha = (int) (Math.max(0.0f, Math.min(1.0f, textElement.opacity())) * 255.0f);
        int color = (alpha << 24) | (baseColor & 0xFFFFFF);

        if (alpha < 4) {
            return; // the font draws a colour with alpha below 4 fully opaque
        }

        guiGraphics.drawString(client.font, visibleText, drawX, drawY, color, text.shadow());
    }

    /**
     * Builds a styled prefix of the component. A count at or above the string length returns the
     * full visual text unchanged, and zero or less returns an empty sequence. Otherwise code
     * points are copied one by one, each with its style, until the count is reached.
     */
    private static FormattedCharSequence createVisibleText(Component component, int visibleCharacters) {
        String fullString = component.getString();

        if (visibleCharacters >= fullString.length()) {
            return component.getVisualOrderText();
        }

        if (visibleCharacters <= 0) {
            return FormattedCharSequence.forward("", Style.EMPTY);
        }

        MutableComponent result = Component.empty();
        // A one-element array serves as the counter because the lambda can only capture
        // effectively final locals.
        final int[] characterIndex = {0};

        // Returning false from the sink stops the walk, so characters past the limit are never
        // visited. Each code point delivered counts as one character. Example: "Hello" with a
        // limit of 3 yields "Hel", each letter keeping its original style.
        component.getVisualOrderText().accept((index, style, codePoint) -> {
            if (characterIndex[0] >= visibleCharacters) {
                return false;
            }

            result.append(
                    Component.literal(new String(Character.toChars(codePoint)))
                            .setStyle(style)
            );

            characterIndex[0]++;

            return true;
        });

        return result.getVisualOrderText();
    }

    /**
     * Shows current and max either as one line "current/max" in HORIZONTAL mode or, in any other
     * mode, as two stacked lines. The box fits the text plus padding but is never smaller than
     * element.size().
     */
    private static void renderCounter(GuiGraphics guiGraphics, CounterElement element) {
        Minecraft client = Minecraft.getInstance();
        Font font = client.font;

        String currentText = String.valueOf(element.current());
        String maxText = String.valueOf(element.max());

        int textWidth;
        int textHeight;

        if (element.mode() == CounterMode.HORIZONTAL) {
            String text = currentText + "/" + maxText;

            textWidth = font.width(text);
            textHeight = font.lineHeight;
        } else {
            int currentWidth = font.width(currentText);
            int maxWidth = font.width(maxText);

            // In the stacked layout the width is that of the wider number and the height is two
            // lines, e.g. 7 over 120 is sized to the width of "120".
            textWidth = Math.max(currentWidth, maxWidth);
            textHeight = font.lineHeight * 2;
        }

        int width = textWidth + element.paddingLeft() + element.paddingRight();
        int height = textHeight + element.paddingTop() + element.paddingBottom();

        width = Math.max(width, element.size().width());
        height = Math.max(height, element.size().height());

        Position position;

        if (element.anchor() != null) {
            position = AnchorPosition.calculate(
                    element.anchor(),
                    element.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    width,
                    height
            );
        } else {
            position = element.position();
        }

        int animOffsetX = element.offsetX(guiGraphics.guiWidth(), width);
        int animOffsetY = element.offsetY(guiGraphics.guiHeight(), height);

        int x = position.x() + animOffsetX;
        int y = position.y() + animOffsetY;

        float opacity = Math.max(0.0f, Math.min(1.0f, element.opacity()));

        PanelBackground background = element.background();

        if (background instanceof ThreeSliceTexture threeSlice) {
            renderThreeSliceBackground(
                    guiGraphics,
                    threeSlice,
                    x,
                    y,
                    width,
                    height,
                    opacity
            );
        } else if (background instanceof NineSliceTexture nineSlice) {
            renderNineSliceBackground(
                    guiGraphics,
                    nineSlice,
                    x,
                    y,
                    width,
                    height,
                    opacity
            );
        }

        // The text area is the box minus padding. When element.size() enlarges the box, the extra
        // space goes to the text area, and the text is centred in it.
        int textAreaX = x + element.paddingLeft();
        int textAreaY = y + element.paddingTop();
        int textAreaWidth = width - element.paddingLeft() - element.paddingRight();
        int textAreaHeight = height - element.paddingTop() - element.paddingBottom();

        int alpha = (int) (opacity * 255.0f);
        // The counter takes no text colour from the element; it always draws white with a shadow,
        // faded only by opacity.
        int color = (alpha << 24) | 0xFFFFFF;

        if (alpha < 4) {
            return; // the font draws a colour with alpha below 4 fully opaque
        }

        if (element.mode() == CounterMode.HORIZONTAL) {
            String text = currentText + "/" + maxText;

            int actualTextWidth = font.width(text);
            int actualTextHeight = font.lineHeight;

            // Centring example: a 40-wide area holding a 25-wide "12/20" starts the text at
            // textAreaX + 7. The Math.max guard keeps the offset from going negative.
            int textX = textAreaX + Math.max(0, (textAreaWidth - actualTextWidth) / 2);
            int textY = textAreaY + Math.max(0, (textAreaHeight - actualTextHeight) / 2);

            guiGraphics.drawString(font, text, textX, textY, color, true);
        } else {
            int currentWidth = font.width(currentText);
            int maxWidth = font.width(maxText);

            int lineHeight = font.lineHeight;
            int totalTextHeight = lineHeight * 2;

            // The two lines are centred vertically as a block, and each line is centred
            // horizontally on its own, so numbers of different widths line up on their centres.
            int startY = textAreaY + Math.max(0, (textAreaHeight - totalTextHeight) / 2);

            int currentX = textAreaX + Math.max(
                    0,
                    (textAreaWidth - currentWidth) / 2
            );

            int maxX = textAreaX + Math.max(
                    0,
                    (textAreaWidth - maxWidth) / 2
            );

            guiGraphics.drawString(font, currentText, currentX, startY, color, true);
            guiGraphics.drawString(font, maxText, maxX, startY + lineHeight, color, true);
        }
    }

    /**
     * The panel is sized from the full text, so the box keeps its final size while the typing
     * animation reveals the text. Wrapping applies only when maxTextWidth is positive.
     */
    private static void renderPanel(GuiGraphics guiGraphics, PanelElement panelElement) {
        Minecraft client = Minecraft.getInstance();
        Font font = client.font;

        Text text = panelElement.text();
        Component component = text.component();
        String fullString = component.getString();

        List<FormattedCharSequence> fullLines;

        // A zero or negative maxTextWidth means a single unwrapped line; otherwise font.split
        // wraps the component to that width.
        if (panelElement.maxTextWidth() <= 0) {
            fullLines = List.of(component.getVisualOrderText());
        } else {
            fullLines = font.split(component, panelElement.maxTextWidth());
        }

        int textWidth = 0;

        for (FormattedCharSequence line : fullLines) {
            textWidth = Math.max(textWidth, font.width(line));
        }

        int textHeight = fullLines.size() * font.lineHeight;

        int contentWidth;

        // With wrapping on, the content width is maxTextWidth itself even when every wrapped line
        // is shorter, so the box width does not depend on the words.
        if (panelElement.maxTextWidth() > 0) {
            contentWidth = panelElement.maxTextWidth();
        } else {
            contentWidth = textWidth;
        }

        int width = contentWidth + panelElement.paddingLeft() + panelElement.paddingRight();
        int height = textHeight + panelElement.paddingTop() + panelElement.paddingBottom();

        width = Math.max(width, panelElement.minWidth());
        // Example: maxTextWidth 100, padding 6 on each side and three wrapped lines of a 9-pixel
        // font give a 112 by 39 box (27 + 12). Each dimension is raised to minWidth/minHeight if
        // those are larger.
        height = Math.max(height, panelElement.minHeight());

        Position position;

        if (panelElement.anchor() != null) {
            position = AnchorPosition.calculate(
                    panelElement.anchor(),
                    panelElement.offset(),
                    guiGraphics.guiWidth(),
                    guiGraphics.guiHeight(),
                    width,
                    height
            );
        } else {
            position = panelElement.position();
        }

        int x = position.x() + panelElement.offsetX(guiGraphics.guiWidth(), width);
        int y = position.y() + panelElement.offsetY(guiGraphics.guiHeight(), height);

        float opacity = Math.max(0.0f, Math.min(1.0f, panelElement.opacity()));

        PanelBackground background = panelElement.background();

        if (background instanceof ThreeSliceTexture threeSlice) {
            renderThreeSliceBackground(
                    guiGraphics,
                    threeSlice,
                    x,
                    y,
                    width,
                    height,
                    opacity
            );
        } else if (background instanceof NineSliceTexture nineSlice) {
            renderNineSliceBackground(
                    guiGraphics,
                    nineSlice,
                    x,
                    y,
                    width,
                    height,
                    opacity
            );
        }

        // The animation is applied after the background, so the box is drawn at full size even
        // before any character is visible.
        int visibleCharacters = fullString.length();

        if (panelElement.textAnimationState() != null) {
            visibleCharacters = panelElement.textAnimationState().visibleCharacters(fullString);

            if (panelElement.textAnimationState().shouldPlaySound(visibleCharacters)) {
                if (panelElement.textAnimationState().animation().sound() != null) {
                    ScreenApiSoundManager.play(panelElement.textAnimationState().animation().sound());
                }
            }
        }

        // The visible prefix is re-wrapped each frame to the same width, so its line breaks can
        // differ from those of the full text that sized the box.
        List<FormattedCharSequence> visibleLines = createVisiblePanelLines(
                font,
                component,
                visibleCharacters,
                panelElement.maxTextWidth()
        );

        int textAreaX = x + panelElement.paddingLeft();
        int textAreaY = y + panelElement.paddingTop();
        // Only the text-area width is passed on. Lines are centred horizontally but stacked from
        // the top of the area, so extra height from minHeight ends up below the text.
        int textAreaWidth = width - panelElement.paddingLeft() - panelElement.paddingRight();

        renderPanelText(
                guiGraphics,
                visibleLines,
                textAreaX,
                textAreaY,
                textAreaWidth,
                opacity,
                text.shadow(),
                text.color()
        );
    }

    /**
     * Nine-slice: the four corners are drawn at their texture size, and the top and bottom edges
     * stretch horizontally. The left and right edges stretch vertically, and the centre stretches
     * both ways to fill width by height.
     */
    private static void renderNineSliceBackground(
            GuiGraphics guiGraphics,
            NineSliceTexture background,
            int x,
            int y,
            int width,
            int height,
            float opacity
    ) {
        Texture texture = background.texture();

        ResourceLocation resourceLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path()
                );

        float alpha = Math.max(0.0f, Math.min(1.0f, opacity));

        int textureWidth = background.textureWidth();
        int textureHeight = background.textureHeight();

        int left = background.leftWidth();
        int right = background.rightWidth();
        int top = background.topHeight();
        int bottom = background.bottomHeight();

        int centerTextureWidth = textureWidth - left - right;
        int centerTextureHeight = textureHeight - top - bottom;

        // A texture whose borders leave no centre region draws nothing at all. The check comes
        // before blend is enabled, so no render state needs restoring.
        if (centerTextureWidth <= 0 || centerTextureHeight <= 0) {
            return;
        }

        // Example: a 32x32 texture with 8-pixel borders and a 100x40 target gives a centre of
        // 84x24, so the top edge stretches 16 texture pixels to 84. If width is below left +
        // right, the centre is 0 wide and the right column starts at x + left, so the drawn box is
        // left + right wide rather than width.
        int centerWidth = Math.max(0, width - left - right);
        int centerHeight = Math.max(0, height - top - bottom);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        // Top-left corner
        guiGraphics.blit(
                resourceLocation,
                x,
                y,
                left,
                top,
                0.0f,
                0.0f,
                left,
                top,
                textureWidth,
                textureHeight
        );

        // Top edge
        guiGraphics.blit(
                resourceLocation,
                x + left,
                y,
                centerWidth,
                top,
                left,
                0.0f,
                centerTextureWidth,
                top,
                textureWidth,
                textureHeight
        );

        // Top-right corner
        guiGraphics.blit(
                resourceLocation,
                x + left + centerWidth,
                y,
                right,
                top,
                textureWidth - right,
                0.0f,
                right,
                top,
                textureWidth,
                textureHeight
        );

        // Left edge
        guiGraphics.blit(
                resourceLocation,
                x,
                y + top,
                left,
                centerHeight,
                0.0f,
                top,
                left,
                centerTextureHeight,
                textureWidth,
                textureHeight
        );

        // Center
        guiGraphics.blit(
                resourceLocation,
                x + left,
                y + top,
                centerWidth,
                centerHeight,
                left,
                top,
                centerTextureWidth,
                centerTextureHeight,
                textureWidth,
                textureHeight
        );

        // Right edge
        guiGraphics.blit(
                resourceLocation,
                x + left + centerWidth,
                y + top,
                right,
                centerHeight,
                textureWidth - right,
                top,
                right,
                centerTextureHeight,
                textureWidth,
                textureHeight
        );

        // Bottom-left corner
        guiGraphics.blit(
                resourceLocation,
                x,
                y + top + centerHeight,
                left,
                bottom,
                0.0f,
                textureHeight - bottom,
                left,
                bottom,
                textureWidth,
                textureHeight
        );

        // Bottom edge
        guiGraphics.blit(
                resourceLocation,
                x + left,
                y + top + centerHeight,
                centerWidth,
                bottom,
                left,
                textureHeight - bottom,
                centerTextureWidth,
                bottom,
                textureWidth,
                textureHeight
        );

        // Bottom-right corner
        guiGraphics.blit(
                resourceLocation,
                x + left + centerWidth,
                y + top + centerHeight,
                right,
                bottom,
                textureWidth - right,
                textureHeight - bottom,
                right,
                bottom,
                textureWidth,
                textureHeight
        );

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Three-slice: a horizontal cap-centre-cap strip. Every piece uses the full texture height
     * stretched to height. The caps keep their texture width, and the centre region, centerWidth
     * pixels starting at leftWidth, is stretched over the space between them.
     */
    private static void renderThreeSliceBackground(
            GuiGraphics guiGraphics,
            ThreeSliceTexture background,
            int x,
            int y,
            int width,
            int height,
            float opacity
    ) {
        Texture texture = background.texture();

        ResourceLocation resourceLocation =
                ResourceLocation.fromNamespaceAndPath(
                        texture.namespace(),
                        texture.path()
                );

        float alpha = Math.max(0.0f, Math.min(1.0f, opacity));

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        int textureWidth = background.textureWidth();
        int textureHeight = background.textureHeight();

        int leftWidth = background.leftWidth();
        int rightWidth = background.rightWidth();
        int centerWidth = background.centerWidth();

        // Example: width 120 with 8-pixel caps leaves 104 for the centre, drawn at x + 8, and the
        // right cap lands at x + 112.
        int availableCenterWidth = Math.max(0, width - leftWidth - rightWidth);

        // Pieces with zero width are skipped, so a texture can supply only some of the three
        // parts.
        if (leftWidth > 0) {
            guiGraphics.blit(
                    resourceLocation,
                    x,
                    y,
                    leftWidth,
                    height,
                    0.0f,
                    0.0f,
                    leftWidth,
                    textureHeight,
                    textureWidth,
                    textureHeight
            );
        }

        if (availableCenterWidth > 0 && centerWidth > 0) {
            guiGraphics.blit(
                    resourceLocation,
                    x + leftWidth,
                    y,
                    availableCenterWidth,
                    height,
                    leftWidth,
                    0.0f,
                    centerWidth,
                    textureHeight,
                    textureWidth,
                    textureHeight
            );
        }

        // The right cap is placed from the right edge, at x + width - rightWidth. When width is
        // less than the two caps together, it overlaps the left cap instead of widening the strip
        // as the nine-slice version does.
        if (rightWidth > 0) {
            guiGraphics.blit(
                    resourceLocation,
                    x + width - rightWidth,
                    y,
                    rightWidth,
                    height,
                    textureWidth - rightWidth,
                    0.0f,
                    rightWidth,
                    textureHeight,
                    textureWidth,
                    textureHeight
            );
        }

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Draws already-wrapped lines, one per font line height downward from y, each centred within
     * textAreaWidth on its own. An empty list, or an alpha below 4, draws nothing.
     */
    private static void renderPanelText(
            GuiGraphics guiGraphics,
            List<FormattedCharSequence> lines,
            int x,
            int y,
            int textAreaWidth,
            float opacity,
            boolean shadow,
            int baseColor
    ) {
        Minecraft client = Minecraft.getInstance();
        Font font = client.font;

        if (lines.isEmpty()) {
            return;
        }

        int alpha = (int) (Math.max(0.0f, Math.min(1.0f, opacity)) * 255.0f);
        int color = (alpha << 24) | (baseColor & 0xFFFFFF);

        if (alpha < 4) {
            return; // the font draws a colour with alpha below 4 fully opaque
        }

        for (int i = 0; i < lines.size(); i++) {
            FormattedCharSequence line = lines.get(i);

            int lineWidth = font.width(line);
            // Example: a 60-wide line in a 100-wide area starts at x + 20. A line wider than the
            // area gets a negative offset and starts left of x.
            int lineX = x + (textAreaWidth - lineWidth) / 2;
            int lineY = y + i * font.lineHeight;

            guiGraphics.drawString(
                    font,
                    line,
                    lineX,
                    lineY,
                    color,
                    shadow
            );
        }
    }

    /**
     * Uses the same prefix cut as createVisibleText but returns wrapped lines. With no limit in
     * effect, the full text is wrapped directly, or kept as one line when maxTextWidth is not
     * positive. Zero or fewer characters yield an empty list. Otherwise the partial prefix is
     * rebuilt as a component and then wrapped to maxTextWidth.
     */
    private static List<FormattedCharSequence> createVisiblePanelLines(
            Font font,
            Component component,
            int visibleCharacters,
            int maxTextWidth
    ) {
        String fullString = component.getString();

        if (visibleCharacters >= fullString.length()) {
            if (maxTextWidth <= 0) {
                return List.of(component.getVisualOrderText());
            }

            return font.split(component, maxTextWidth);
        }

        if (visibleCharacters <= 0) {
            return List.of();
        }

        MutableComponent visibleComponent = Component.empty();
        final int[] characterIndex = {0};

        component.getVisualOrderText().accept((index, style, codePoint) -> {
            if (characterIndex[0] >= visibleCharacters) {
                return false;
            }

            visibleComponent.append(
                    Component.literal(new String(Character.toChars(codePoint)))
                            .setStyle(style)
            );

            characterIndex[0]++;

            return true;
        });

        if (maxTextWidth <= 0) {
            return List.of(visibleComponent.getVisualOrderText());
        }

        return font.split(visibleComponent, maxTextWidth);
    }
}
