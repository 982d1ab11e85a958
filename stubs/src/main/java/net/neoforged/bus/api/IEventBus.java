// Stand-in for NeoForge 21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
package net.neoforged.bus.api;

public interface IEventBus {
    /** Registers the static {@link SubscribeEvent} methods of a class. */
    void register(Object target);

    <T extends Event> T post(T event);
}
