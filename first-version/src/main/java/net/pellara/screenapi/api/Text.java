/*
 * Text to draw, with a color and a shadow flag. The String overload wraps it with
 * Component.literal, so it is shown as written rather than translated.
 */
package net.pellara.screenapi.api;

import net.minecraft.network.chat.Component;

public record Text(Component component, int color, boolean shadow) {

    public static Text of(final String text, final int color, final boolean shadow) {
        return new Text(Component.literal(text), color, shadow);
    }

    public static Text of(final Component component, final int color, final boolean shadow) {
        return new Text(component, color, shadow);
    }
}
