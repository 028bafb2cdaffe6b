// Stand-in for Minecraft's DispenserMenu (plain; 3x3 slots, then the player inventory).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class DispenserMenu extends AbstractContainerMenu {
    public DispenserMenu(int containerId, Inventory inv) {
        super(containerId);
        addGrid(new SimpleContainer(9), 0, 3, 3, 62, 17);
        addPlayerInventory(inv, 84);
    }
}
