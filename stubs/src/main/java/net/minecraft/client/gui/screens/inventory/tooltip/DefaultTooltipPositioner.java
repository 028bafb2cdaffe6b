// Stand-in for Minecraft's DefaultTooltipPositioner (plain: right of and above the mouse, kept 4 px inside the screen; a tooltip taller than the screen runs off its top).
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2i;
import org.joml.Vector2ic;

public final class DefaultTooltipPositioner implements ClientTooltipPositioner {
    public static final ClientTooltipPositioner INSTANCE = new DefaultTooltipPositioner();

    private DefaultTooltipPositioner() {}

    @Override public Vector2ic positionTooltip(int screenWidth, int screenHeight, int x, int y, int width, int height) {
        // A tooltip too wide for the screen is clamped to its right edge here, while the game's
        // positioner flips it to the left of the mouse.
        return new Vector2i(Math.max(4, Math.min(x + 12, screenWidth - width - 4)), Math.min(Math.max(4, y - 12), screenHeight - height - 4));
    }
}
