/*
 * Immutable pair of integer width and height, with a static factory.
 */
package net.pellara.screenapi.common.api;

public record Size(
        int width,
        int height
) {
    public static Size of(int width, int height) {
        return new Size(width, height);
    }
}
