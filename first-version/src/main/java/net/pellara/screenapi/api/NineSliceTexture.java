/*
 * A texture with its pixel size and the widths of its left and right slices. centerWidth is what
 * remains, for example 158 - 50 - 50 = 58, and it is negative when the sides exceed the width.
 */
package net.pellara.screenapi.api;

public record NineSliceTexture(Texture texture, int textureWidth, int textureHeight, int leftWidth, int rightWidth) {

    public static NineSliceTexture horizontal(final Texture texture, final int textureWidth, final int textureHeight, final int leftWidth, final int rightWidth) {
        return new NineSliceTexture(texture, textureWidth, textureHeight, leftWidth, rightWidth);
    }

    public int centerWidth() {
        return this.textureWidth - this.leftWidth - this.rightWidth;
    }
}
