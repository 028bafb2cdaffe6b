package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.joml.Vector2i;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the container and inventory jobs rest on, calling the mod's classes directly (no mixin involved). */
class InventoryRulesTest {
    @TempDir Path game;

    @AfterEach
    void defaults() { N10Config.INSTANCE = new N10Config(); }

    private Minecraft joined(boolean multiplayer) {
        Minecraft mc = new Minecraft(game);
        mc.join(multiplayer);
        return mc;
    }

    private static ItemStack stack(Item item, int count) { return new ItemStack(item, count); }

    // ---- N10Sort --------------------------------------------------------------------------------

    @Test
    void sortRegionsSplitTheChestFromTheBagAndLeaveLockedSlotsOut() {
        // A three-row chest has menu slots 0–26 for the chest, 27–53 for the player's main
        // inventory and 54–62 for the hotbar.
        ChestMenu menu = ChestMenu.threeRows(1, new Inventory(null));
        Inventory inv = (Inventory) menu.slots.get(27).container;
        assertEquals(IntStream.range(0, 27).boxed().toList(), N10Sort.containerSlots(menu, inv));
        // By default the hotbar is left out of the player region.
        assertEquals(IntStream.range(27, 54).boxed().toList(), N10Sort.playerSlots(menu, inv));
        N10Config.INSTANCE.sortIncludeHotbar = true;
        N10Config.INSTANCE.lockedSlots.addAll(List.of(0, 9));
        // With the hotbar in and indices 0 and 9 locked, menu slots 54 and 27 drop out: 28–53,
        // then 55–62.
        assertEquals(IntStream.concat(IntStream.range(28, 54), IntStream.range(55, 63)).boxed().toList(), N10Sort.playerSlots(menu, inv));
    }

    @Test
    void sortOrdersByRegistryByNameAndByCount() {
        Minecraft mc = joined(false);
        ChestMenu menu = ChestMenu.threeRows(1, mc.player.getInventory());
        // Set as the player's open menu, the chest is what the sort's ticks click in.
        mc.player.containerMenu = menu;
        List<Integer> region = List.of(0, 1, 2, 3);
        // Expected per mode: 0 registry order, 1 by name (apple, bread, dirt), 2 by count (9, 7,
        // 5).
        List<List<Item>> expected = List.of(List.of(Items.DIRT, Items.BREAD, Items.APPLE), List.of(Items.APPLE, Items.BREAD, Items.DIRT),
                List.of(Items.BREAD, Items.APPLE, Items.DIRT));
        for (int mode = 0; mode < 3; mode++) {
            menu.slots.get(0).set(stack(Items.APPLE, 7));
            menu.slots.get(1).set(ItemStack.EMPTY);
            menu.slots.get(2).set(stack(Items.DIRT, 5));
            menu.slots.get(3).set(stack(Items.BREAD, 9));
            N10Config.INSTANCE.sortMode = mode;
            // sort only queues the work; ticking until busy() is false carries it out.
            N10Sort.sort(region);
            while (N10Sort.busy()) N10Sort.tick(mc);
            int m = mode;
            assertEquals(expected.get(mode), IntStream.range(0, 3).mapToObj(i -> menu.slots.get(i).getItem().getItem()).toList(), () -> "mode " + m);
            // Three stacks end packed into slots 0–2, with slot 3 and the cursor empty.
            assertTrue(menu.getCarried().isEmpty() && menu.slots.get(3).getItem().isEmpty());
        }
    }

    // ---- N10Refill ------------------------------------------------------------------------------

    @Test
    void refillTakesTheSameToolBeforeItsGroupAndTheLargestStackWhenNotSmallestFirst() {
        Minecraft mc = joined(false);
        Inventory inv = mc.player.getInventory();
        ItemStack worn = stack(Items.IRON_PICKAXE, 1);
        worn.setDamageValue(249);
        // Slot 0 holds an iron pickaxe one use from breaking; slots 9–11 hold a diamond pickaxe,
        // an iron axe and a fresh iron pickaxe.
        inv.setItem(0, worn);
        inv.setItem(9, stack(Items.DIAMOND_PICKAXE, 1));
        inv.setItem(10, stack(Items.IRON_AXE, 1));
        inv.setItem(11, stack(Items.IRON_PICKAXE, 1));
        inv.setItem(1, stack(Items.BREAD, 1));
        inv.setItem(20, stack(Items.BREAD, 3));
        inv.setItem(21, stack(Items.BREAD, 5));
        N10Config.INSTANCE.refillSmallestFirst = false;
        // The first tick sees slots 0 and 1 filled; emptying them afterwards is what the next
        // ticks react to.
        N10Refill.tick(mc);
        inv.setItem(0, ItemStack.EMPTY);
        N10Refill.tick(mc);
        // The same item wins over the diamond pickaxe of its tool group.
        assertEquals(Items.IRON_PICKAXE, inv.getItem(0).getItem());
        inv.setItem(1, ItemStack.EMPTY);
        N10Refill.tick(mc);
        // With smallest-first off, the 5-bread stack is taken over the 3.
        assertEquals(5, inv.getItem(1).getCount());
        // a stack that moved to another slot in the same step is not refilled
        inv.setItem(2, stack(Items.APPLE, 1));
        inv.setItem(22, stack(Items.APPLE, 2));
        N10Refill.tick(mc);
        inv.setItem(2, ItemStack.EMPTY);
        inv.setItem(23, stack(Items.APPLE, 1));
        N10Refill.tick(mc);
        assertTrue(inv.getItem(2).isEmpty());
    }

    // ---- N10SlotLock ----------------------------------------------------------------------------

    @Test
    void lockIndexIsThePlayersInventoryIndexAndCountsOnlyWhileLockingIsOn() {
        Minecraft mc = joined(false);
        ChestMenu menu = ChestMenu.threeRows(1, mc.player.getInventory());
        // Chest slots are not player slots and give -1; menu slot 27 is inventory 9, menu slot 54
        // is inventory 0.
        assertEquals(-1, N10SlotLock.inventoryIndex(menu.slots.get(0)));
        assertEquals(9, N10SlotLock.inventoryIndex(menu.slots.get(27)));
        assertEquals(0, N10SlotLock.inventoryIndex(menu.slots.get(54)));
        assertEquals(-1, N10SlotLock.inventoryIndex(null));
        N10Config.INSTANCE.lockedSlots.add(0);
        // Locking index 0 locks menu slot 54 and, as a fresh player has hotbar 0 selected, the
        // selected slot.
        assertTrue(N10SlotLock.isLocked(menu.slots.get(54)) && N10SlotLock.selectedHotbarLocked());
        N10Config.INSTANCE.slotLock = false;
        // With locking off, a listed slot no longer counts as locked.
        assertFalse(N10SlotLock.isLocked(0));
    }

    // ---- N10Items -------------------------------------------------------------------------------

    @Test
    void wearLevelFollowsPercentUsesAndCriticalThresholds() {
        ItemStack pick = stack(Items.DIAMOND_PICKAXE, 1), flint = stack(Items.FLINT_AND_STEEL, 1);
        // Diamond pickaxe, 1561 uses: damage 1400 leaves 161 (about 10 %), 1500 leaves 61 (about 4
        // %), 1541 leaves 20 (about 1.3 %).
        pick.setDamageValue(1400);
        assertEquals(0, N10Items.wearLevel(pick));
        pick.setDamageValue(1500);
        assertEquals(1, N10Items.wearLevel(pick));
        pick.setDamageValue(1541);
        assertEquals(2, N10Items.wearLevel(pick));
        // Flint and steel has 64 uses: 43 damage leaves 21, 44 leaves 20, still about 31 %, so
        // this level comes from the uses left.
        flint.setDamageValue(43);
        assertEquals(0, N10Items.wearLevel(flint));
        flint.setDamageValue(44);
        assertEquals(1, N10Items.wearLevel(flint));
        assertEquals(0, N10Items.wearLevel(stack(Items.BREAD, 1)));
        N10Config.INSTANCE.warnEnabled = false;
        // Warnings off forces level 0 even for the nearly broken pickaxe.
        assertEquals(0, N10Items.wearLevel(pick));
    }

    // ---- N10Recipes -----------------------------------------------------------------------------

    @Test
    void recipesAreIndexedByResultAndOncePerInputWithoutTheFurnaceFuel() {
        joined(true);
        assertEquals(1, N10Recipes.recipesFor(Items.IRON_INGOT).size());
        assertEquals("furnace", N10Recipes.recipesFor(Items.IRON_INGOT).getFirst().kind());
        assertEquals(List.of("crafting", "shapeless"), N10Recipes.usesOf(Items.IRON_INGOT).stream().map(N10Recipes.Entry::kind).sorted().toList());
        // The stick's fuel role in a furnace does not count as a use.
        assertTrue(N10Recipes.usesOf(Items.STICK).stream().noneMatch(e -> e.kind().equals("furnace")));
        assertEquals(4, N10Recipes.recipesFor(Items.TORCH).getFirst().results().getFirst().getCount());
        assertEquals(12, N10Recipes.recipeCount());
        assertFalse(N10Recipes.allItems().stream().anyMatch(ItemStack::isEmpty));
    }

    // ---- N10Tooltip -----------------------------------------------------------------------------

    @Test
    void tallTooltipsStartAtTheTopWhileShortOnesKeepTheirPlace() {
        // The original places the tooltip 12 right of and 12 above the mouse.
        ClientTooltipPositioner original = (w, h, x, y, tw, th) -> new Vector2i(x + 12, y - 12);
        ClientTooltipPositioner wrapped = N10Tooltip.wrap(original);
        // A 200-high tooltip fits the 240 screen, so the original 112,88 stays.
        assertEquals(new Vector2i(112, 88), wrapped.positionTooltip(427, 240, 100, 100, 80, 200));
        // At 300 high it no longer fits: x stays 112, y goes to the top at 4.
        assertEquals(new Vector2i(112, 4), wrapped.positionTooltip(427, 240, 100, 100, 80, 300));
        N10Config.INSTANCE.scrollTooltips = false;
        // With scrolling off, wrap returns the original object itself.
        assertSame(original, N10Tooltip.wrap(original));
    }
}
