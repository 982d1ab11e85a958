package net.pellara.screenapi.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.pellara.screenapi.common.api.HudElement;

/**
 * Global registry for active HUD elements.
 *
 * For multiple simultaneous HUDs, use unique IDs such as "player:armor".
 * For a single fixed prompt, reuse one ID such as "prompt.main".
 */
public final class HudManager {
    /**
     * HashMap keeps no order, so elements are drawn in hash order, not in the order they were
     * shown.
     */
    private static final Map<String, HudElement> ELEMENTS = new HashMap<>();

    private HudManager() {
    }

    /**
     * Returns false and keeps the existing element when the id is taken. Use replace to overwrite
     * it.
     */
    public static boolean show(String id, HudElement element) {
        if (ELEMENTS.containsKey(id)) {
            return false;
        }

        ELEMENTS.put(id, element);
        return true;
    }

    /**
     * Replaces or creates an element. This is useful for keeping one prompt ID stable
     * while changing its text.
     */
    public static void replace(String id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    public static void remove(String id) {
        ELEMENTS.remove(id);
    }

    public static boolean exists(String id) {
        return ELEMENTS.containsKey(id);
    }

    /**
     * This is a live view of the map. Anything that may change the map while iterating should copy
     * it first.
     */
    public static Collection<HudElement> getElements() {
        return ELEMENTS.values();
    }

    /**
     * Removes elements that have expired.
     */
    public static void update() {
        // Removing through the iterator avoids a ConcurrentModificationException.
        Iterator<Map.Entry<String, HudElement>> iterator = ELEMENTS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, HudElement> entry = iterator.next();
            HudElement element = entry.getValue();

            if (element.isExpired()) {
                iterator.remove();
            }
        }
    }

    public static void clear() {
        ELEMENTS.clear();
    }
}
