// Stand-in for NeoForge 21.1 (stubs/): only what Pellara Screen API calls, so the mod builds, runs and can be tested without the game.
// The stack in hand is given directly, without InteractionHand.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final ItemStack itemStack;

    protected PlayerInteractEvent(Player player, ItemStack itemStack) {
        super(player);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * Not cancellable here, unlike NeoForge's RightClickItem.
     */
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, ItemStack itemStack) {
            super(player, itemStack);
        }
    }
}
