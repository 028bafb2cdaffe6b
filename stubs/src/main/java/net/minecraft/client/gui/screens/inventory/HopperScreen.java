// Stand-in for Minecraft's HopperScreen (plain).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.HopperMenu;

public class HopperScreen extends AbstractContainerScreen<HopperMenu> {
    public HopperScreen(HopperMenu menu, Component title) {
        super(menu, title);
        imageHeight = 133;
    }
}
