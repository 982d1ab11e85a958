/*
 * Orientation choice for a counter, horizontal or vertical.
 */
package net.pellara.screenapi.common.api;

public enum CounterMode {
    HORIZONTAL,
    VERTICAL
}
