/*
 * Describes a texture split by four border sizes into a 3 by 3 grid of regions, usable as a panel
 * background.
 */
package net.pellara.screenapi.common.api;

public record NineSliceTexture(
        Texture texture,
        int textureWidth,
        int textureHeight,
        int leftWidth,
        int rightWidth,
        int topHeight,
        int bottomHeight
) implements PanelBackground {
    public static NineSliceTexture create(
            Texture texture,
            int textureWidth,
            int textureHeight,
            int leftWidth,
            int rightWidth,
            int topHeight,
            int bottomHeight
    ) {
        return new NineSliceTexture(
                texture,
                textureWidth,
                textureHeight,
                leftWidth,
                rightWidth,
                topHeight,
                bottomHeight
        );
    }

    /**
     * This is the width left between the side borders, for example 50 - 5 - 5 = 40. Borders wider
     * than the texture give a negative result.
     */
    public int centerWidth() {
        return textureWidth - leftWidth - rightWidth;
    }

    public int centerHeight() {
        return textureHeight - topHeight - bottomHeight;
    }
}
