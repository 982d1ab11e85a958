/*
 * Only the three-slice and nine-slice records may implement this, so callers can cover every
 * background with those two cases.
 */
package net.pellara.screenapi.api;

public sealed interface PanelBackground permits ThreeSliceTexture, NineSliceTexture {
    Texture texture();

    int textureWidth();

    int textureHeight();
}
