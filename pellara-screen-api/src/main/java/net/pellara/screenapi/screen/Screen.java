/*
 * Holds a screen's settings and its ordered list of HUD elements. The settings are fixed at build
 * time through the builder. Elements can be added, removed and cleared afterwards, and update()
 * drops those that report themselves expired.
 */
package net.pellara.screenapi.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.pellara.screenapi.common.api.HudElement;

public final class Screen {
    private final int backgroundColor;
    private final boolean pauseGame;

    /**
     * List order is drawing order and, reversed, click priority in NeoForgeScreen. Duplicates are
     * allowed, and remove() drops only the first match.
     */
    private final List<HudElement> elements = new ArrayList<>();

    private Screen(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.pauseGame = builder.pauseGame;
    }

    public int backgroundColor() {
        return backgroundColor;
    }

    public boolean pauseGame() {
        return pauseGame;
    }

    public void add(HudElement element) {
        if (element == null) {
            throw new IllegalArgumentException("Element cannot be null");
        }

        elements.add(element);
    }

    public void remove(HudElement element) {
        elements.remove(element);
    }

    public void clear() {
        elements.clear();
    }

    /**
     * Returns a read-only view, not a copy, so later changes show through it.
     */
    public List<HudElement> elements() {
        return Collections.unmodifiableList(elements);
    }

    public void update() {
        elements.removeIf(HudElement::isExpired);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Defaults are a translucent dark background and a paused game.
         */
        private int backgroundColor = 0xC0101010;
        private boolean pauseGame = true;

        public Builder background(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder pauseGame(boolean pauseGame) {
            this.pauseGame = pauseGame;
            return this;
        }

        public Screen build() {
            return new Screen(this);
        }
    }
}
