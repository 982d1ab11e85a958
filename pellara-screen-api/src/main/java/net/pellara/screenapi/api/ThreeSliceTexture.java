/*
 * Describes a texture cut into left, middle and right parts, and keeps only the two side widths.
 */
package net.pellara.screenapi.api;

public record ThreeSliceTexture(
        Texture texture,
        int textureWidth,
        int textureHeight,
        int leftWidth,
        int rightWidth
) implements PanelBackground {

    public static ThreeSliceTexture horizontal(
            Texture texture,
            int textureWidth,
            int textureHeight,
            int leftWidth,
            int rightWidth
    ) {
        return new ThreeSliceTexture(
                texture,
                textureWidth,
                textureHeight,
                leftWidth,
                rightWidth
        );
    }

    /**
     * Middle width, e.g. 64 - 8 - 8 = 48; it turns negative when the side widths add up to more
     * than the texture width.
     */
    public int centerWidth() {
        return textureWidth - leftWidth - rightWidth;
    }
}
