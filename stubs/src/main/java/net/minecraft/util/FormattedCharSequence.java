// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Hands each character to the sink; false when the sink stopped it. */
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int index = 0; index < text.length(); index = text.offsetByCodePoints(index, 1)) {
                // Unlike the game, lone surrogates aren't replaced.
                if (!sink.accept(index, style, text.codePointAt(index))) {
                    return false;
                }
            }
            return true;
        };
    }
}
