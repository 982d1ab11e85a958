/*
 * Sealed base for panel background textures, permitting exactly the three-slice and nine-slice
 * records.
 */
package net.pellara.screenapi.common.api;

public sealed interface PanelBackground permits ThreeSliceTexture, NineSliceTexture {
    Texture texture();

    int textureWidth();

    int textureHeight();
}
