// Stand-in for Minecraft's InventoryMenu (plain; 0 result, 1-4 crafting, 5-8 armour, 9-35 main, 36-44 hotbar, 45 offhand).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inv) {
        super(0);
        addSlot(new Slot(new SimpleContainer(1), 0, 154, 28));
        addGrid(new SimpleContainer(4), 0, 2, 2, 98, 18);
        // These armor slots take any item here, while the game's accept only items worn in that
        // slot.
        for (int i = 0; i < 4; i++) addSlot(new Slot(inv, 39 - i, 8, 8 + i * 18));
        addPlayerInventory(inv, 84);
        addSlot(new Slot(inv, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override protected boolean quickMovesIntoContainer() { return false; }
}
