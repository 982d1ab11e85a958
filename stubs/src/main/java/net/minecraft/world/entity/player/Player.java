// Stand-in for Minecraft 1.21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
// Holds what LivingEntity and Entity hold in the game: level and health.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private float health;

    protected Player(Level level) {
        this.level = level;
        this.health = getMaxHealth();
    }

    public Level level() {
        return level;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }
}
