package de.n10.custom;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

import org.joml.Vector2i;
import org.joml.Vector2ic;

/**
 * Tooltips taller than the screen get a scroll wheel. While a tall tooltip is
 * on screen the wheel scrolls it and the screen doesn't get the event;
 * otherwise the screen's wheel policy from N10ContainerUI applies. The scroll
 * offset resets whenever the tooltip's size changes.
 */
public final class N10Tooltip {

    /**
     * This state is static and shared by every tooltip, so only one tall tooltip is tracked at a
     * time.
     */
    private static int offset;
    private static int lastHeight = -1;
    private static int lastWidth = -1;
    private static long lastTallFrame;
    private static int maxOffset;

    private N10Tooltip() {}

    public static boolean active() {
        N10Config c = N10Config.INSTANCE;
        return c.enabled && c.scrollTooltips;
    }

    /** Wraps the item tooltip positioner so tall tooltips show from their top and scroll. */
    public static ClientTooltipPositioner wrap(ClientTooltipPositioner original) {
        if (!active()) return original;
        return (screenW, screenH, x, y, w, h) -> {
            Vector2ic pos = original.positionTooltip(screenW, screenH, x, y, w, h);
            // Keeps a 4-px margin at the top and bottom. Tooltips that fit are left where the
            // original positioner put them.
            int room = screenH - 8;
            if (h <= room) return pos;
            // A size change is taken as a new tooltip, so scrolling restarts at the top.
            if (w != lastWidth || h != lastHeight) { offset = 0; lastWidth = w; lastHeight = h; }
            // Example: h 300 on a 250-px screen gives room 242 and maxOffset 58, so y runs from 4
            // down to -54.
            maxOffset = h - room;
            offset = Math.max(0, Math.min(offset, maxOffset));
            // This timestamp lets the wheel handler know a tall tooltip is showing.
            lastTallFrame = System.currentTimeMillis();
            return new Vector2i(pos.x(), 4 - offset);
        };
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) ->
                ScreenMouseEvents.allowMouseScroll(screen).register((s, mx, my, horizontal, vertical) -> {
                    // Only claim the wheel while a tall tooltip was drawn in the
                    // last 150 ms; otherwise keep the screen's own wheel policy.
                    boolean tall = active() && System.currentTimeMillis() - lastTallFrame <= 150L;
                    // Returning true passes the scroll to the screen unless N10ContainerUI blocks
                    // it.
                    if (!tall) return !N10ContainerUI.blockWheel(s);
                    // One wheel notch scrolls 24 px. Wheel up lowers the offset, clamped to
                    // 0..maxOffset.
                    offset = Math.max(0, Math.min(maxOffset, offset - (int) Math.round(vertical * 24.0)));
                    // Returning false consumes the scroll so the screen doesn't see it.
                    return false;
                }));
    }
}
