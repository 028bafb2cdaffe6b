// Stand-in for Minecraft's ShulkerBoxMenu (plain; 27 slots, then the player inventory).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(int containerId, Inventory inv) {
        super(containerId);
        // These slots take shulker boxes too, which the game's refuse.
        addGrid(new SimpleContainer(27), 0, 9, 3, 8, 18);
        addPlayerInventory(inv, 84);
    }
}
