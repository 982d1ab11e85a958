/*
 * Keeps the process-wide set of HUD elements in one static map keyed by string id, shared by every
 * caller. show adds only under an unused id, while replace overwrites. update prunes expired
 * elements, and the renderer calls it before it reads getElements each frame.
 */
package net.pellara.screenapi.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.pellara.screenapi.api.HudElement;

public final class HudManager {

    private static final Map<String, HudElement> ELEMENTS = new HashMap<>();

    private HudManager() {}

    /**
     * Returns false and leaves the existing element in place when the id is already taken.
     */
    public static boolean show(String id, HudElement element) {

        if (ELEMENTS.containsKey(id)) {
            return false;
        }

        ELEMENTS.put(id, element);
        return true;
    }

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
     * Returns the map's live values view, so later adds and removals show through it; HashMap
     * keeps no order, so draw order is unspecified.
     */
    public static Iterable<HudElement> getElements() {
        return ELEMENTS.values();
    }

    public static void update() {
        Iterator<Map.Entry<String, HudElement>> iterator = ELEMENTS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, HudElement> entry = iterator.next();
            HudElement element = entry.getValue();

            if (element.isExpired()) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // calling ELEMENTS.remove inside this loop would raise.
                iterator.remove();
            }
        }
    }

    public static void clear() {
        ELEMENTS.clear();
    }
}
