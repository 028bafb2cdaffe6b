// Stand-in for Minecraft's CraftingScreen (plain).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CraftingScreen extends AbstractRecipeBookScreen<AbstractContainerMenu> {
    public CraftingScreen(AbstractContainerMenu menu, Component title) { super(menu, title); }
}
