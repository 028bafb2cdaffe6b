// Stand-in for Minecraft's FurnaceMenu (plain; input, fuel and result, then the player inventory).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractContainerMenu {
    public FurnaceMenu(int containerId, Inventory inv) {
        super(containerId);
        SimpleContainer c = new SimpleContainer(3);
        // Plain slots here: nothing smelts, and any item may go into the fuel or result slot.
        addSlot(new Slot(c, 0, 56, 17));
        addSlot(new Slot(c, 1, 56, 53));
        addSlot(new Slot(c, 2, 116, 35));
        addPlayerInventory(inv, 84);
    }

    @Override protected boolean quickMovesIntoContainer() { return false; }
}
