/*
 * Picks a CounterElement's layout direction; its builder starts with HORIZONTAL.
 */
package net.pellara.screenapi.api;

public enum CounterMode {
    HORIZONTAL,
    VERTICAL
}
