/*
 * Names a texture resource by namespace and path, together with its pixel size.
 */
package net.pellara.screenapi.common.api;

public record Texture(
        String namespace,
        String path,
        int width,
        int height
) {
    /**
     * Assumes 16 by 16 when no size is given.
     */
    public static Texture of(String namespace, String path) {
        return new Texture(namespace, path, 16, 16);
    }

    public static Texture of(String namespace, String path, int width, int height) {
        return new Texture(namespace, path, width, height);
    }
}
