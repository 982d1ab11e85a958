/*
 * Immutable pair of integer x and y coordinates, with a static factory.
 */
package net.pellara.screenapi.common.api;

public record Position(
        int x,
        int y
) {
    public static Position of(int x, int y) {
        return new Position(x, y);
    }
}
