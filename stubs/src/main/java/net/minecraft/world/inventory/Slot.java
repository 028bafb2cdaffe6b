// Stand-in for Minecraft's Slot (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    public int index;
    public final int x, y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() { return container.getItem(slot); }
    /**
     * No setChanged call after storing, unlike Minecraft's Slot; empty stacks become EMPTY.
     */
    public void set(ItemStack stack) { container.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public boolean isActive() { return true; }
    public int getContainerSlot() { return slot; }
    public boolean mayPlace(ItemStack stack) { return true; }
}
