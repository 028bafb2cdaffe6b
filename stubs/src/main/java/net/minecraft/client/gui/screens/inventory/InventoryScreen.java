// Stand-in for Minecraft's InventoryScreen (plain: the player's own inventory menu, its status effects beside it).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<AbstractContainerMenu> {
    private final EffectsInInventory effects = new EffectsInInventory(this);

    public InventoryScreen(Player player) { super(player.inventoryMenu, Component.translatable("container.crafting")); }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        effects.extractRenderState(g, mouseX, mouseY);
    }
}
