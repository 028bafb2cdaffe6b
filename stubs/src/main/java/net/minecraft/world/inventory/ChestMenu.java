// Stand-in for Minecraft's ChestMenu (plain; 3 or 6 rows over a container, then the player inventory).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    /**
     * Skips Minecraft's container size check and startOpen call, and takes no menu type.
     */
    public ChestMenu(int containerId, Inventory inv, Container container, int rows) {
        super(containerId);
        addGrid(container, 0, 9, rows, 8, 18);
        addPlayerInventory(inv, rows * 18 + 31);
    }

    public static ChestMenu threeRows(int containerId, Inventory inv) { return new ChestMenu(containerId, inv, new SimpleContainer(27), 3); }
    public static ChestMenu sixRows(int containerId, Inventory inv) { return new ChestMenu(containerId, inv, new SimpleContainer(54), 6); }
}
