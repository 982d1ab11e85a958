/*
 * Contract for a HUD element: whether it has expired, and its opacity.
 */
package net.pellara.screenapi.api;

public interface HudElement {
    boolean isExpired();

    float opacity();
}
