/*
 * Text content with a colour and a shadow flag; the String overload wraps the string as a literal,
 * untranslated component.
 */
package net.pellara.screenapi.common.api;

import net.minecraft.network.chat.Component;

public record Text(
        Component component,
        int color,
        boolean shadow
) {
    public static Text of(String text, int color, boolean shadow) {
        return new Text(Component.literal(text), color, shadow);
    }

    public static Text of(Component component, int color, boolean shadow) {
        return new Text(component, color, shadow);
    }
}
