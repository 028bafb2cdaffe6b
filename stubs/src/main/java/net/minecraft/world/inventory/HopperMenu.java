// Stand-in for Minecraft's HopperMenu (plain; 5 slots, then the player inventory).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class HopperMenu extends AbstractContainerMenu {
    public HopperMenu(int containerId, Inventory inv) {
        super(containerId);
        addGrid(new SimpleContainer(5), 0, 5, 1, 44, 20);
        addPlayerInventory(inv, 51);
    }
}
