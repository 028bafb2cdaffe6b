// Stand-in for Minecraft's EquipmentSlot (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.entity;

/**
 * Minecraft's EquipmentSlot also has a BODY slot.
 */
public enum EquipmentSlot {
    MAINHAND(-1), OFFHAND(40), FEET(36), LEGS(37), CHEST(38), HEAD(39);

    /** The player inventory index of this slot; -1 = the selected hotbar slot. */
    public final int inventoryIndex;

    EquipmentSlot(int inventoryIndex) { this.inventoryIndex = inventoryIndex; }
}
