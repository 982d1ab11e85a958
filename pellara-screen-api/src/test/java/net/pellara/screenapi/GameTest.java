/*
 * Base for the client tests. Each subclass boots the game once before its tests and resets shared
 * client state before every test. Tests drive the game through text actions such as "join", "tick"
 * or "render", and read each frame as a list of recorded draw lines. Element draw lines carry a
 * two-space indent; header lines such as the layer or screen name do not.
 */
package net.pellara.screenapi;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.pellara.screenapi.client.HudManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Starts the mod in the stand-in client once; each test begins with no player, no HUD element and no screen. */
public abstract class GameTest {
    /**
     * The shared client object; tests read and reset its screen, player and options fields
     * directly.
     */
    protected static final Minecraft MINECRAFT = Minecraft.getInstance();

    @BeforeAll
    static void startGame() throws Exception {
        Main.start();
    }

    @BeforeEach
    void resetGame() {
        HudManager.clear();
        MINECRAFT.setScreen(null);
        // hideGui is put back because an "f1" action in one test would otherwise hide every
        // element in the next.
        MINECRAFT.player = null;
        MINECRAFT.options.hideGui = false;
        // Emptying the played list lets each test count only the sounds it caused.
        MINECRAFT.getSoundManager().played().clear();
    }

    /**
     * Returns the lines the action produced, which for "render" is the frame it drew.
     */
    protected static List<String> act(String action) throws Exception {
        return Main.act(action);
    }

    protected static List<String> render() throws Exception {
        return act("render");
    }

    /**
     * Matches only indented element lines, and each expected line must equal a whole line, not
     * part of one; on failure the message prints the whole frame.
     */
    protected static void assertDrawn(List<String> frame, String... lines) {
        for (String line : lines) {
            assertTrue(frame.contains("  " + line), () -> line + "\nis not drawn in\n" + String.join("\n", frame));
        }
    }

    /**
     * Substring match over every line, headers included, so it can prove that something is absent
     * anywhere in the frame.
     */
    protected static boolean drawsAny(List<String> frame, String part) {
        return frame.stream().anyMatch(line -> line.contains(part));
    }
}
