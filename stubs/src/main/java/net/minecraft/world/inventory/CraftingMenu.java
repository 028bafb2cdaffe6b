// Stand-in for Minecraft's CraftingMenu (plain; result and 3x3 grid, then the player inventory).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(int containerId, Inventory inv) {
        super(containerId);
        // A plain slot: nothing is crafted here and items may be placed in it, unlike the game's
        // result slot.
        addSlot(new Slot(new SimpleContainer(1), 0, 124, 35));
        addGrid(new SimpleContainer(9), 0, 3, 3, 30, 17);
        addPlayerInventory(inv, 84);
    }

    @Override protected boolean quickMovesIntoContainer() { return false; }
}
