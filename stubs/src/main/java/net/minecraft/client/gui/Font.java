// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
// Fixed metrics: every character is 6 px wide, a line 9 px high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHARACTER_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHARACTER_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    /** Wraps greedily at spaces; a word wider than the line is cut. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = "";

        for (String word : text.getString().split(" ")) {
            String joined = line.isEmpty() ? word : line + " " + word;

            if (width(joined) <= maxWidth) {
                line = joined;
                continue;
            }

            if (!line.isEmpty()) {
                lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
            }

            line = word;
            int fit = Math.max(1, maxWidth / CHARACTER_WIDTH);

            while (line.length() > fit) {
                lines.add(FormattedCharSequence.forward(line.substring(0, fit), Style.EMPTY));
                line = line.substring(fit);
            }
        }

        if (!line.isEmpty()) {
            lines.add(FormattedCharSequence.forward(line, Style.EMPTY));
        }

        return lines;
    }

    static String plain(FormattedCharSequence text) {
        StringBuilder builder = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            builder.appendCodePoint(codePoint);
            return true;
        });
        return builder.toString();
    }
}
