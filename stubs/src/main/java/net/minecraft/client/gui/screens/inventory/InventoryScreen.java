// Stand-in for Minecraft's InventoryScreen (plain: the player's own inventory menu).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<AbstractContainerMenu> {
    public InventoryScreen(Player player) { super(player.inventoryMenu, Component.translatable("container.crafting")); }
}
