package de.n10.custom;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Sorts container contents (and your own bag) using ordinary container clicks.
 *
 * <p>The clicks are not fired all at once, but queued and executed over several ticks via
 * {@link #tick} at a configurable clicks-per-tick rate.
 */
public final class N10Sort {
    private record Click(int slot, ContainerInput input) {
    }

    private static final ArrayDeque<Click> queue = new ArrayDeque<>();
    /**
     * Menu id the queued clicks were planned for; tick drops the queue once the open menu has
     * another id.
     */
    private static int queueContainerId = -1;
    /**
     * Set by sort() and emptied by the other queues; tick uses it to put down a stack left on
     * the cursor.
     */
    private static List<Integer> lastRegion = List.of();

    private N10Sort() {
    }

    public static boolean busy() {
        return !queue.isEmpty();
    }

    // ---- regions -----------------------------------------------------------------------------

    /** All container (i.e. NON-player-inventory) slots of the open menu. */
    public static List<Integer> containerSlots(AbstractContainerMenu menu, Inventory inv) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < menu.slots.size(); i++) {
            if (menu.slots.get(i).container != inv) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * The player's BAG (no armour/offhand) as menu indices, locked slots left out.
     * The main bag comes first, followed by the hotbar if it is included.
     */
    public static List<Integer> playerSlots(AbstractContainerMenu menu, Inventory inv) {
        boolean hotbar = N10Config.INSTANCE.sortIncludeHotbar;
        List<Integer> main = new ArrayList<>();
        List<Integer> bar = new ArrayList<>();
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot s = menu.slots.get(i);
            if (s.container != inv) {
                continue;
            }
            int idx = s.getContainerSlot();
            if (N10SlotLock.isLocked(idx)) {
                continue;
            }
            // Armour (36 to 39) and offhand (40) fall outside both ranges and are never sorted;
            // locked slots are never clicked.
            if (idx >= 9 && idx < 36) {
                main.add(i);
            } else if (hotbar && idx < 9) {
                bar.add(i);
            }
        }
        main.addAll(bar);
        return main;
    }

    // ---- algorithm ---------------------------------------------------------------------------

    private static Comparator<ItemStack> order() {
        Comparator<ItemStack> byGame = Comparator.comparingInt(s -> BuiltInRegistries.ITEM.getId(s.getItem()));
        Comparator<ItemStack> byName = Comparator.comparing(s -> s.getHoverName().getString()
                .toLowerCase(Locale.ROOT));
        // sortMode 1 sorts by name, 2 by count descending, anything else by registry id.
        Comparator<ItemStack> base = switch (N10Config.INSTANCE.sortMode) {
            case 1 -> byName.thenComparing(byGame);
            case 2 -> Comparator.<ItemStack>comparingInt(s -> -s.getCount()).thenComparing(byGame);
            default -> byGame.thenComparing(byName);
        };
        // Final tie-breaks by component text and then larger count first make the order total, so
        // plan() gets a deterministic target.
        return base.thenComparing(s -> s.getComponents().toString())
                .thenComparingInt(s -> -s.getCount());
    }

    /**
     * Simulates Minecraft's container clicks (pick up / swap / place) in order to find a
     * deterministic route to sorted order.
     */
    private static final class Sim {
        /**
         * Aliases the caller's array; plan() changes it in place.
         */
        final ItemStack[] slots;
        ItemStack cursor = ItemStack.EMPTY;
        final List<Integer> clicks = new ArrayList<>();

        Sim(ItemStack[] slots) {
            this.slots = slots;
        }

        /** One plain left-click (ContainerInput.PICKUP) on {@code i}. */
        void click(int i) {
            clicks.add(i);
            ItemStack s = slots[i];
            if (cursor.isEmpty()) {
                cursor = s;
                slots[i] = ItemStack.EMPTY;
            } else if (s.isEmpty()) {
                slots[i] = cursor;
                cursor = ItemStack.EMPTY;
            } else if (ItemStack.isSameItemSameComponents(s, cursor)) {
                // Same item: top up the slot, e.g. 40 in the slot and 30 on the cursor leaves 64
                // and 6. A full slot changes nothing.
                int move = Math.min(s.getMaxStackSize() - s.getCount(), cursor.getCount());
                if (move > 0) {
                    slots[i] = s.copyWithCount(s.getCount() + move);
                    cursor = cursor.getCount() - move == 0 ? ItemStack.EMPTY
                            : cursor.copyWithCount(cursor.getCount() - move);
                }
            } else {
                slots[i] = cursor;
                cursor = s;
            }
        }
    }

    /**
     * Returns indices into start, or an empty list when a step would leave something on the
     * cursor.
     */
    private static List<Integer> plan(ItemStack[] start) {
        int n = start.length;
        Sim sim = new Sim(start);
        // 1) merge partial stacks of the same item
        for (int i = 0; i < n; i++) {
            ItemStack a = sim.slots[i];
            if (a.isEmpty() || a.getCount() >= a.getMaxStackSize()) {
                continue;
            }
            // Pick up j and drop onto i to merge; any remainder goes back into j so the cursor is
            // empty for the next step. Stops once i is full.
            for (int j = i + 1; j < n && sim.slots[i].getCount() < sim.slots[i].getMaxStackSize(); j++) {
                if (!ItemStack.isSameItemSameComponents(sim.slots[j], sim.slots[i])) continue;
                sim.click(j);
                sim.click(i);
                if (!sim.cursor.isEmpty()) sim.click(j);
            }
        }
        // 2) target order: the desired stacks in their slots
        List<ItemStack> target = new ArrayList<>();
        for (ItemStack s : sim.slots) {
            if (!s.isEmpty()) target.add(s);
        }
        target.sort(order());
        // 3) swap each target stack into its place, if a matching stack is found further back
        for (int p = 0; p < target.size(); p++) {
            ItemStack want = target.get(p);
            // A slot matches only with the same count as well, since stacks of one item can differ
            // in size.
            if (same(sim.slots[p], want)) {
                continue;
            }
            int q = -1;
            // Positions before p already hold their target stacks, so only later ones are
            // searched.
            for (int k = p + 1; k < n; k++) {
                if (same(sim.slots[k], want)) {
                    q = k;
                    break;
                }
            }
            if (q < 0) {
                continue;
            }
            // Into an empty p two clicks suffice; otherwise the second click swaps or merges and
            // the third puts the cursor back in q.
            boolean pEmpty = sim.slots[p].isEmpty();
            sim.click(q);
            sim.click(p);
            if (!pEmpty) sim.click(q);
            // Any stack left on the cursor abandons the whole plan; no clicks are queued.
            if (!sim.cursor.isEmpty()) return new ArrayList<>();
        }
        return sim.clicks;
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && ItemStack.isSameItemSameComponents(a, b);
    }

    // ---- triggers ----------------------------------------------------------------------------

    /** Sorts a slot region of the open container (e.g. just the chest). */
    public static void sort(List<Integer> region) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // The simulation starts with an empty cursor, so a held stack blocks sorting.
        if (p == null || busy() || region.isEmpty()
                || !p.containerMenu.getCarried().isEmpty()) {
            return;
        }
        AbstractContainerMenu menu = p.containerMenu;
        ItemStack[] stacks = new ItemStack[region.size()];
        for (int i = 0; i < stacks.length; i++) {
            stacks[i] = menu.slots.get(region.get(i)).getItem().copy();
        }
        queueContainerId = menu.containerId;
        lastRegion = new ArrayList<>(region);
        for (int pos : plan(stacks)) {
            // Plan positions index the region; map them back to menu slot numbers.
            queue.add(new Click(region.get(pos), ContainerInput.PICKUP));
        }
    }

    /** Shift-clicks all items from {@code playerRegion} that the chest {@code containerRegion} holds already. */
    public static void depositMatching(List<Integer> containerRegion, List<Integer> playerRegion) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (p == null || busy() || !p.containerMenu.getCarried().isEmpty()) {
            return;
        }
        AbstractContainerMenu menu = p.containerMenu;
        queueContainerId = menu.containerId;
        lastRegion = List.of();
        // Matching uses the contents at queue time; where each shift-click lands is up to the
        // menu's quick-move.
        for (int pi : playerRegion) {
            ItemStack s = menu.slots.get(pi).getItem();
            if (s.isEmpty()) continue;
            for (int ci : containerRegion) {
                if (ItemStack.isSameItemSameComponents(menu.slots.get(ci).getItem(), s)) {
                    queue.add(new Click(pi, ContainerInput.QUICK_MOVE));
                    break;
                }
            }
        }
    }

    /** Shift-clicks every non-empty slot of {@code from}. */
    public static void moveAll(List<Integer> from) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (p == null || busy() || !p.containerMenu.getCarried().isEmpty()) {
            return;
        }
        queueContainerId = p.containerMenu.containerId;
        lastRegion = List.of();
        for (int i : from) {
            if (!p.containerMenu.slots.get(i).getItem().isEmpty()) {
                queue.add(new Click(i, ContainerInput.QUICK_MOVE));
            }
        }
    }

    /** Sends up to the configured number of queued clicks; drops the queue if the container changed. */
    public static void tick(Minecraft mc) {
        if (queue.isEmpty()) {
            return;
        }
        LocalPlayer p = mc.player;
        if (p == null || mc.gameMode == null || p.containerMenu.containerId != queueContainerId) {
            queue.clear(); // container closed — the remainder is thrown away
            return;
        }
        // At least one click per tick, even if the setting is 0 or negative.
        int budget = Math.max(1, N10Config.INSTANCE.sortClicksPerTick);
        while (budget-- > 0 && !queue.isEmpty()) {
            Click c = queue.poll();
            mc.gameMode.handleContainerInput(queueContainerId, c.slot(), 0, c.input(), p);
        }
        // once a sort's queue is done, put anything left on the cursor into the first empty slot of its region
        if (queue.isEmpty() && !p.containerMenu.getCarried().isEmpty()) {
            for (int i : lastRegion) {
                if (p.containerMenu.slots.get(i).getItem().isEmpty()) {
                    mc.gameMode.handleContainerInput(queueContainerId, i, 0, ContainerInput.PICKUP, p);
                    return;
                }
            }
        }
    }
}
