// Stand-in for Minecraft's AbstractContainerMenu (plain; slots, the carried stack, and clicks that really move stacks).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    /** Slots [0, playerStart) are the container part; 36 player slots follow (27 main, then 9 hotbar). */
    protected int playerStart;

    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

    protected Slot addSlot(Slot s) {
        s.index = slots.size();
        slots.add(s);
        return s;
    }
    protected void addGrid(Container c, int first, int cols, int rows, int x, int y) {
        for (int r = 0; r < rows; r++)
            for (int col = 0; col < cols; col++) addSlot(new Slot(c, first + r * cols + col, x + col * 18, y + r * 18));
    }
    protected void addPlayerInventory(Inventory inv, int y) {
        playerStart = slots.size();
        addGrid(inv, 9, 9, 3, 8, y);
        addGrid(inv, 0, 9, 1, 8, y + 58);
    }
    /** False for menus where a quick move from the player part goes between main and hotbar. */
    protected boolean quickMovesIntoContainer() { return true; }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack.isEmpty() ? ItemStack.EMPTY : stack; }

    /** A click as the server applies it. slotIndex -999 = outside the window. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        if (slotIndex == -999) {
            // The game drops these items into the world, but here they are simply removed.
            if (input == ContainerInput.PICKUP && !carried.isEmpty()) carried.shrink(button == 0 ? carried.getCount() : 1);
        } else if (slotIndex >= 0 && slotIndex < slots.size()) {
            Slot s = slots.get(slotIndex);
            ItemStack here = s.getItem();
            switch (input) {
                case PICKUP -> pickup(s, here, button);
                case QUICK_MOVE -> quickMoveStack(player, slotIndex);
                // Swaps without the pickup and mayPlace checks the game makes.
                case SWAP -> {
                    Inventory inv = player.getInventory();
                    ItemStack other = inv.getItem(button);
                    inv.setItem(button, here);
                    s.set(other);
                }
                // The game throws these items out as an entity, but here they vanish.
                case THROW -> { if (carried.isEmpty()) here.shrink(button == 1 ? here.getCount() : 1); }
                // CLONE, QUICK_CRAFT and PICKUP_ALL do nothing here, while the game clones in
                // creative, spreads a drag across slots and gathers matching stacks on a double
                // click.
                default -> {}
            }
            if (s.getItem().isEmpty()) s.set(ItemStack.EMPTY);
        }
        setCarried(carried);
    }

    private void pickup(Slot s, ItemStack here, int button) {
        if (carried.isEmpty()) {
            if (!here.isEmpty()) carried = here.split(button == 0 ? here.getCount() : (here.getCount() + 1) / 2);
        } else if (here.isEmpty()) {
            if (s.mayPlace(carried)) s.set(carried.split(button == 0 ? carried.getCount() : 1));
        } else if (ItemStack.isSameItemSameComponents(here, carried)) {
            int n = Math.min(button == 0 ? carried.getCount() : 1, here.getMaxStackSize() - here.getCount());
            if (n > 0) {
                here.grow(n);
                carried.shrink(n);
            }
        } else if (s.mayPlace(carried)) {
            s.set(carried);
            carried = here;
        }
    }

    /** Shift-click: container part to player part and back, or main to hotbar and back. */
    public ItemStack quickMoveStack(Player player, int index) {
        // One rule serves every menu here, while each of the game's menus defines its own, so a
        // furnace there sends fuel and smeltable items into its slots.
        Slot s = slots.get(index);
        ItemStack stack = s.getItem();
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack before = stack.copy();
        int main = playerStart, hotbar = playerStart + 27, end = playerStart + 36;
        if (index < playerStart) moveItemStackTo(stack, main, end, true);
        else if (index >= end) moveItemStackTo(stack, main, end, false);
        else if (quickMovesIntoContainer() && playerStart > 0) moveItemStackTo(stack, 0, playerStart, false);
        else if (index < hotbar) moveItemStackTo(stack, hotbar, end, false);
        else moveItemStackTo(stack, main, hotbar, false);
        s.set(stack);
        return before;
    }

    /** Merges onto equal stacks first, then fills empty slots, in [from, to). */
    protected boolean moveItemStackTo(ItemStack stack, int from, int to, boolean reverse) {
        int start = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < to - from && !stack.isEmpty(); k++) {
                Slot t = slots.get(reverse ? to - 1 - k : from + k);
                ItemStack there = t.getItem();
                if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                    int n = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                    if (n > 0) {
                        there.grow(n);
                        stack.shrink(n);
                    }
                } else if (pass == 1 && there.isEmpty() && t.mayPlace(stack)) {
                    t.set(stack.split(stack.getCount()));
                }
            }
        }
        return stack.getCount() != start;
    }
}
