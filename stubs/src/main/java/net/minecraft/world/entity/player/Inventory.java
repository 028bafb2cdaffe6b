// Stand-in for Minecraft's Inventory (plain; 41 slots: 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    private final ItemStack[] items = new ItemStack[41];
    public final Player player;
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = Math.floorMod(slot, 9); }
    public ItemStack getSelectedItem() { return items[selected]; }
    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack == null ? ItemStack.EMPTY : stack; }

    /** Puts a stack into the hotbar and main slots: first onto equal stacks, then into empty slots. False when some is left. */
    public boolean add(ItemStack stack) {
        // The game's add first tops up the selected slot and the offhand, while this one only
        // scans slots 0 to 35 in order.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack here = items[i];
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int move = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                    here.grow(Math.max(0, move));
                    stack.shrink(Math.max(0, move));
                } else if (pass == 1 && here.isEmpty()) {
                    items[i] = stack.split(stack.getMaxStackSize());
                }
            }
        }
        return stack.isEmpty();
    }
}
