// Stand-in for Minecraft's CreativeModeInventoryScreen (plain; N10 Custom only tests for it).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    /**
     * No tabs, search or item list here.
     */
    public CreativeModeInventoryScreen(AbstractContainerMenu menu) { super(menu, Component.translatable("itemGroup.inventory")); }
}
