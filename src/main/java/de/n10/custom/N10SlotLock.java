package de.n10.custom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.inventory.Slot;

/**
 * Lets slots of the player's inventory (in particular hotbar slots) be locked against accidental
 * clicks.
 *
 * <p>Locked slots are marked with a small padlock. The lock belongs to the inventory index, not to
 * the item in it.
 */
public final class N10SlotLock {
    private N10SlotLock() {
    }

    public static boolean active() {
        N10Config c = N10Config.INSTANCE;
        return c.enabled && c.slotLock;
    }

    /** The player-inventory index of {@code slot}, or -1 when it lies in another container. */
    public static int inventoryIndex(Slot slot) {
        Minecraft mc = Minecraft.getInstance();
        // Only slots backed by the player's own Inventory map to an index, so a lock applies in
        // every menu showing that inventory slot.
        if (slot == null || mc.player == null || slot.container != mc.player.getInventory()) {
            return -1;
        }
        return slot.getContainerSlot();
    }

    public static boolean isLocked(int inventoryIndex) {
        // Stored locks are ignored, not deleted, while the feature is off.
        return active() && inventoryIndex >= 0
                && N10Config.INSTANCE.lockedSlots.contains(inventoryIndex);
    }

    public static boolean isLocked(Slot slot) {
        return isLocked(inventoryIndex(slot));
    }

    public static void toggle(Slot slot) {
        int index = inventoryIndex(slot);
        if (index < 0) {
            return;
        }
        // Toggles, and saves the config on every change.
        if (!N10Config.INSTANCE.lockedSlots.remove(index)) {
            N10Config.INSTANCE.lockedSlots.add(index);
        }
        N10Config.save();
    }

    /** Whether the hotbar slot the player has selected is locked. */
    public static boolean selectedHotbarLocked() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && isLocked(mc.player.getInventory().getSelectedSlot());
    }

    /** A small gold padlock at {@code x}, {@code y}. */
    public static void drawLock(GuiGraphicsExtractor g, int x, int y) {
        // ARGB colours with full alpha.
        int gold = 0xFFFFC107;
        int dark = 0xFF5D4000;
        g.fill(x + 1, y + 4, x + 7, y + 9, gold);   // lock body
        g.fill(x + 2, y + 1, x + 6, y + 2, gold);   // shackle
        g.fill(x + 2, y + 1, x + 3, y + 4, gold);
        g.fill(x + 5, y + 1, x + 6, y + 4, gold);
        g.fill(x + 3, y + 5, x + 5, y + 7, dark);   // keyhole
    }

    /** Marks all locked hotbar slots in-game. */
    public static void drawHotbarLocks(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        if (!active() || mc.player == null || N10Config.INSTANCE.lockedSlots.isEmpty()) {
            return;
        }
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        for (int i = 0; i < 9; i++) {
            if (isLocked(i)) {
                // Slots are 20 pixels apart starting 90 left of centre, inset by 2; e.g. slot 0
                // draws at w/2 - 88.
                drawLock(g, w / 2 - 90 + i * 20 + 2, h - 19);
            }
        }
    }
}
