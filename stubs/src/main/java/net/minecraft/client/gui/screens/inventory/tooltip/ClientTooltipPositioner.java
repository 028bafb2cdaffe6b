// Stand-in for Minecraft's ClientTooltipPositioner (plain; only what N10 Custom calls).
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2ic;

public interface ClientTooltipPositioner {
    Vector2ic positionTooltip(int screenWidth, int screenHeight, int x, int y, int width, int height);
}
