package de.n10.custom;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Refills a hotbar (or offhand) slot after its stack is used up or its tool breaks, with the next
 * matching stack from the main inventory.
 *
 * <p>Detection: in the client tick the player's item slots are compared with those of the previous
 * tick. A slot that has become empty because its last item was used up (or its tool broke) is
 * filled again from the main inventory via a swap click on the inventory slot.
 */
public final class N10Refill {
    /**
     * Index 40 of the player inventory is the offhand; a swap click with button 40 swaps with the
     * offhand, as buttons 0 to 8 swap with hotbar slots.
     */
    private static final int OFFHAND = 40;    // inventory index (41 values)
    private static final int OFFHAND_BUTTON = 40;

    private static final List<TagKey<Item>> TOOL_GROUPS = List.of(
            ItemTags.PICKAXES, ItemTags.AXES, ItemTags.SHOVELS, ItemTags.HOES, ItemTags.SWORDS);

    /**
     * Snapshot from the previous tick; empty until the first tick with a player, and a length
     * mismatch blocks all clicks.
     */
    private static ItemStack[] previous = new ItemStack[0];

    private N10Refill() {
    }

    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.player;
        N10Config c = N10Config.INSTANCE;
        if (player == null || mc.gameMode == null) {
            // Dropping the snapshot means the first tick back only records, so nothing from the
            // old state is refilled.
            previous = new ItemStack[0];
            return;
        }
        ItemStack[] now = snapshot(player.getInventory());
        boolean canClick = c.enabled && c.refillEnabled
                && !player.isCreative() && !player.isSpectator()
                && mc.gui.screen() == null
                && player.containerMenu == player.inventoryMenu
                && previous.length == now.length;
        if (canClick) {
            for (int slot = 0; slot < 9; slot++) {
                if (tryRefill(mc, player, slot, slot, now)) {
                    break; // at most one hotbar refill per tick
                }
            }
            if (c.refillOffhand && OFFHAND < now.length) {
                tryRefill(mc, player, OFFHAND, OFFHAND_BUTTON, now);
            }
        }
        // Updated even when clicking is not allowed, so a slot emptied while a screen was open is
        // not refilled afterwards.
        previous = now;
    }

    private static boolean tryRefill(Minecraft mc, LocalPlayer player, int slot, int button, ItemStack[] now) {
        N10Config c = N10Config.INSTANCE;
        ItemStack before = previous[slot];
        if (before.isEmpty() || !now[slot].isEmpty()) {
            return false;
        }
        // items on the exclusion list are never refilled
        if (c.refillExclude.contains(BuiltInRegistries.ITEM.getKey(before.getItem()).toString())) {
            return false;
        }
        // Counts as broken when the last snapshot had at most two durability points left (a sword
        // breaking a block takes two), e.g. max 250 with 248 damage.
        boolean broke = before.isDamageableItem()
                && before.getMaxDamage() - before.getDamageValue() <= 2;
        // Only a last single item counts as used up; a stack that vanished with more than one item
        // was removed some other way.
        boolean usedUp = !before.isDamageableItem() && before.getCount() == 1;
        if (broke) {
            if (!c.refillTools) return false;
        } else if (!usedUp) {
            return false;
        }
        if (movedElsewhere(before, slot, now)) {
            return false; // quick-move / number key, not a consumption
        }
        int source = findSource(before, broke, now);
        if (source < 0) {
            return false;
        }
        // Sources are 9 to 35, where inventory index and inventory-menu slot number coincide; the
        // button names the hotbar slot or offhand to swap with.
        mc.gameMode.handleContainerInput(player.inventoryMenu.containerId, source,
                button, ContainerInput.SWAP, player);
        return true;
    }

    /**
     * Whether the stack from {@code slot} showed up in another inventory slot in the same step,
     * i.e. that slot gained at least as many of the same item — then it was moved, not used up.
     */
    private static boolean movedElsewhere(ItemStack before, int slot, ItemStack[] now) {
        for (int i = 0; i < now.length; i++) {
            if (i == slot || !ItemStack.isSameItemSameComponents(now[i], before)) {
                continue;
            }
            // Gain of that slot since the last tick, e.g. 10 sticks before and 26 now is 16,
            // enough to account for a lost stack of 16.
            int gained = now[i].getCount()
                    - (ItemStack.isSameItemSameComponents(previous[i], before)
                    ? previous[i].getCount() : 0);
            if (gained >= before.getCount()) {
                return true;
            }
        }
        return false;
    }

    private static int findSource(ItemStack before, boolean tool, ItemStack[] now) {
        boolean smallest = N10Config.INSTANCE.refillSmallestFirst;
        int best = -1;
        int bestRank = Integer.MAX_VALUE;
        // Only the main inventory is searched; hotbar and offhand are never taken from.
        for (int i = 9; i < 36; i++) {
            ItemStack s = now[i];
            if (s.isEmpty()) {
                continue;
            }
            int rank;
            if (tool) {
                if (s.is(before.getItem())) {
                    rank = 0;
                } else if (sameToolGroup(before, s)) {
                    rank = 1;
                } else {
                    continue;
                }
                // the same item first, then within each rank the most durability left
                rank = rank * 100000 - (s.getMaxDamage() - s.getDamageValue());
            } else {
                // Non-tools must match components too, so a differently named or enchanted stack
                // is not used.
                if (!ItemStack.isSameItemSameComponents(s, before)) {
                    continue;
                }
                // smallest (or largest) stack first
                rank = smallest ? s.getCount() : -s.getCount();
            }
            // Strict comparison keeps the lowest slot index on ties.
            if (rank < bestRank) {
                bestRank = rank;
                best = i;
            }
        }
        return best;
    }

    private static boolean sameToolGroup(ItemStack a, ItemStack b) {
        for (TagKey<Item> tag : TOOL_GROUPS) {
            if (a.is(tag) && b.is(tag)) {
                return true;
            }
        }
        return false;
    }

    private static ItemStack[] snapshot(Inventory inv) {
        // Indices 0 to 40: hotbar, main inventory, armour and offhand. Copies, so later changes to
        // the live stacks do not alter the snapshot.
        int size = Math.min(41, inv.getContainerSize());
        ItemStack[] out = new ItemStack[size];
        for (int i = 0; i < size; i++) {
            out[i] = inv.getItem(i).copy();
        }
        return out;
    }
}
