/*
 * Element contract: placement from screen and element sizes, expiry, and opacity.
 */
package net.pellara.screenapi.common.api;

public interface HudElement {
    int offsetX(int screenWidth, int elementWidth);

    int offsetY(int screenHeight, int elementHeight);

    boolean isExpired();

    float opacity();
}
