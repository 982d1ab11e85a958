/*
 * A resource namespace and path with a pixel size. The two-argument form assumes 16x16, so any
 * other size needs the four-argument form.
 */
package net.pellara.screenapi.api;

public record Texture(String namespace, String path, int width, int height) {

    public static Texture of(final String namespace, final String path) {
        return new Texture(namespace, path, 16, 16);
    }

    public static Texture of(final String namespace, final String path, final int width, final int height) {
        return new Texture(namespace, path, width, height);
    }
}
