// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    private final String contents;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String contents, boolean translatable) {
        this.contents = contents;
        this.translatable = translatable;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    private String text() {
        return translatable ? Language.getInstance().getOrDefault(contents) : contents;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text());
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public FormattedCharSequence getVisualOrderText() {
        // Siblings draw with their own style only; the game merges each sibling's style over its
        // parent's, so an unset colour is inherited there but not here.
        return sink -> FormattedCharSequence.forward(text(), style).accept(sink)
                && siblings.stream().allMatch(sibling -> sibling.getVisualOrderText().accept(sink));
    }
}
