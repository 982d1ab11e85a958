/*
 * Tracks the one API screen currently shown as static, client-wide state. show() replaces any
 * previous screen, and close() forgets it without touching Minecraft's own screen.
 */
package net.pellara.screenapi.screen;

public final class ScreenManager {
    private static Screen current;

    private ScreenManager() { }

    public static void show(Screen screen) {
        if (screen == null) {
            throw new IllegalArgumentException("Screen cannot be null");
        }

        current = screen;
    }

    public static void close() {
        current = null;
    }

    public static boolean isOpen() {
        return current != null;
    }

    public static Screen current() {
        return current;
    }

    public static void update() {
        if (current == null) {
            return;
        }

        current.update();
    }
}
