// Stand-in for Minecraft's ContainerScreen (plain: chests of one to six rows).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu, Component title) {
        super(menu, title);
        imageHeight = 114 + (menu.slots.size() - 36) / 9 * 18;
    }
}
