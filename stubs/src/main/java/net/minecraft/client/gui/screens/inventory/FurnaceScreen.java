// Stand-in for Minecraft's FurnaceScreen (plain).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class FurnaceScreen extends AbstractRecipeBookScreen<AbstractContainerMenu> {
    public FurnaceScreen(AbstractContainerMenu menu, Component title) { super(menu, title); }
}
