/*
 * Builds static lookup tables from item to recipe entry, indexed both by result and by input, plus
 * a list of every registered item except air. The tables are rebuilt only when the world or level
 * changes. ensureLoaded gathers RecipeDisplay objects, resolves each through resolve into an Entry
 * with concrete stacks, and files it under its result and input items. In singleplayer the
 * displays come from the integrated server's recipe manager. In multiplayer they come from the
 * vanilla JSON recipes in the jar plus the player's recipe book. Every getter except recipeCount
 * calls ensureLoaded first, so callers never trigger a build explicitly.
 */
package de.n10.custom;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.repository.ServerPacksSource;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;

/**
 * Recipe data for the in-game recipe browser (JEI-style).
 *
 * <p>In singleplayer the recipes come from the integrated server's recipe manager. In multiplayer
 * the vanilla recipes are read from the server data pack in the {@code .jar}, plus the recipes the
 * server has unlocked in the player's recipe book.
 */
public final class N10Recipes {
    /**
     * Cache key of the last build; it starts empty, so the first call that has a level always
     * builds.
     */
    private static String loadedFor = "";

    /**
     * Each entry is added at most once per item, even when several of its result stacks share that
     * item.
     */
    private static final Map<Item, List<Entry>> byResult = new HashMap<>();
    private static final Map<Item, List<Entry>> byInput = new HashMap<>();
    private static List<ItemStack> allItems = List.of();
    /**
     * Counts the displays that resolved to an entry with at least one result stack.
     */
    private static int recipeCount;

    private N10Recipes() {
    }

    /**
     * Does not call ensureLoaded, so this reads 0 before the first build and keeps the previous
     * level's count until another getter rebuilds.
     */
    public static int recipeCount() {
        return recipeCount;
    }

    public static List<ItemStack> allItems() {
        ensureLoaded();
        return allItems;
    }

    /** Recipes that produce {@code item}. */
    public static List<Entry> recipesFor(Item item) {
        ensureLoaded();
        // An unknown item gets an empty immutable list; a known item gets the index's own
        // ArrayList.
        return byResult.getOrDefault(item, List.of());
    }

    /** Recipes that use {@code item} as an input (furnace fuel not counted). */
    public static List<Entry> usesOf(Item item) {
        ensureLoaded();
        return byInput.getOrDefault(item, List.of());
    }

    public static void ensureLoaded() {
        Minecraft mc = Minecraft.getInstance();
        // With no level there is nothing to resolve stacks against, so the previous index is left
        // in place.
        if (mc.level == null) {
            return;
        }
        // Pairs the world key with the level's hashCode, so a level object with a different hash
        // forces a rebuild within the same world.
        String key = N10World.worldKey(mc) + "|" + mc.level.hashCode();
        if (key.equals(loadedFor)) {
            return;
        }
        // The key is stored before building, so if the build throws, later calls for the same
        // level return early instead of retrying.
        loadedFor = key;
        byResult.clear();
        byInput.clear();

        // The set drops displays that compare equal and keeps insertion order, so a book recipe
        // equal to a jar recipe is indexed once.
        Set<RecipeDisplay> displays = new LinkedHashSet<>();
        if (mc.getSingleplayerServer() != null) {
            for (RecipeHolder<?> holder : mc.getSingleplayerServer().getRecipeManager().getRecipes()) {
                safeAdd(displays, holder.value());
            }
        } else {
            // multiplayer: vanilla from the jar, plus server-unlocked
            loadVanillaRecipes(mc, displays);
            if (mc.player != null) {
                for (RecipeCollection col : mc.player.getRecipeBook().getCollections()) {
                    for (RecipeDisplayEntry e : col.getRecipes()) {
                        displays.add(e.display());
                    }
                }
            }
        }

        // Slot displays that depend on tags or level data resolve against this context.
        ContextMap ctx = SlotDisplayContext.fromLevel(mc.level);
        int n = 0;
        for (RecipeDisplay d : displays) {
            Entry e = resolve(d, ctx);
            // Unsupported display kinds return null, and entries with no resolvable result are
            // neither indexed nor counted.
            if (e == null || e.results().isEmpty()) {
                continue;
            }
            n++;
            Set<Item> seen = new HashSet<>();
            for (ItemStack r : e.results()) {
                if (seen.add(r.getItem())) {
                    byResult.computeIfAbsent(r.getItem(), k -> new ArrayList<>()).add(e);
                }
            }
            Set<Item> used = new HashSet<>();
            for (int i = 0; i < e.inputs().size(); i++) {
                // resolve puts the furnace fuel at input index 1.
                if (e.kind().equals("furnace") && i == 1) {
                    continue; // the fuel slot is not indexed as a usage
                }
                for (ItemStack s : e.inputs().get(i)) {
                    if (used.add(s.getItem())) {
                        byInput.computeIfAbsent(s.getItem(), k -> new ArrayList<>()).add(e);
                    }
                }
            }
        }
        recipeCount = n;

        List<ItemStack> items = new ArrayList<>();
        // Covers the whole item registry, including items that appear in no recipe.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != Items.AIR) {
                items.add(item.getDefaultInstance());
            }
        }
        allItems = items;
        N10Custom.LOGGER.info("N10 recipes: {} recipes, {} items", n, items.size());
    }

    /**
     * If a recipe's display() throws, that recipe contributes nothing instead of aborting the
     * whole build.
     */
    private static void safeAdd(Set<RecipeDisplay> out, Recipe<?> recipe) {
        try {
            out.addAll(recipe.display());
        } catch (RuntimeException ignored) {
        }
    }

    /** Reads the vanilla recipes straight from the server data pack in the {@code .jar}. */
    private static void loadVanillaRecipes(Minecraft mc, Set<RecipeDisplay> out) {
        // Registry-aware ops let the recipe codec resolve the item and tag references in the JSON.
        RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, mc.level.registryAccess());
        try (VanillaPackResources pack = ServerPacksSource.createVanillaPackSource()) {
            // Visits every recipe file under the minecraft namespace of the vanilla server data;
            // files the codec rejects yield an empty result and are dropped.
            pack.listResources(PackType.SERVER_DATA, "minecraft", "recipe", (id, supplier) -> {
                try (InputStream in = supplier.get()) {
                    JsonElement json = JsonParser.parseReader(
                            new InputStreamReader(in, StandardCharsets.UTF_8));
                    Recipe.CODEC.parse(ops, json).result()
                            .ifPresent(r -> safeAdd(out, r));
                } catch (Exception ignored) {
                    // unreadable recipe files are skipped
                }
            });
        } catch (Exception e) {
            // If the pack cannot be opened, multiplayer falls back to the recipe-book displays
            // alone.
            N10Custom.LOGGER.warn("Could not read the vanilla recipes", e);
        }
    }

    /**
     * A resolution failure becomes an empty list, so a bad ingredient shows as an empty slot and a
     * bad result makes ensureLoaded skip the entry.
     */
    private static List<ItemStack> stacks(SlotDisplay d, ContextMap ctx) {
        try {
            return d.resolveForStacks(ctx);
        } catch (RuntimeException e) {
            return List.of();
        }
    }

    private static Entry resolve(RecipeDisplay d, ContextMap ctx) {
        List<ItemStack> results = stacks(d.result(), ctx);
        ItemStack station = ItemStack.EMPTY;
        List<ItemStack> stations = stacks(d.craftingStation(), ctx);
        if (!stations.isEmpty()) {
            // Only the first resolved station stack is kept; otherwise the station stays EMPTY.
            station = stations.getFirst();
        }

        List<List<ItemStack>> inputs = new ArrayList<>();
        if (d instanceof ShapedCraftingRecipeDisplay shaped) {
            for (SlotDisplay ingredient : shaped.ingredients()) {
                inputs.add(stacks(ingredient, ctx));
            }
            // Shaped recipes keep their own grid width, while shapeless and smithing use 3 and
            // furnace and stonecutter use 1.
            return new Entry(d, "crafting", inputs, shaped.width(), results, station, "");
        }
        if (d instanceof ShapelessCraftingRecipeDisplay shapeless) {
            for (SlotDisplay ingredient : shapeless.ingredients()) {
                inputs.add(stacks(ingredient, ctx));
            }
            return new Entry(d, "shapeless", inputs, 3, results, station, "");
        }
        if (d instanceof FurnaceRecipeDisplay furnace) {
            inputs.add(stacks(furnace.ingredient(), ctx));
            inputs.add(stacks(furnace.fuel(), ctx));
            // Duration is in ticks, so dividing by 20 gives seconds; for example, 200 ticks and
            // 0.1 experience gives "10.0s · 0.1 XP".
            String note = String.format(Locale.ROOT, "%.1fs · %.1f XP",
                    furnace.duration() / 20.0f, furnace.experience());
            return new Entry(d, "furnace", inputs, 1, results, station, note);
        }
        if (d instanceof SmithingRecipeDisplay smithing) {
            inputs.add(stacks(smithing.template(), ctx));
            inputs.add(stacks(smithing.base(), ctx));
            inputs.add(stacks(smithing.addition(), ctx));
            return new Entry(d, "smithing", inputs, 3, results, station, "");
        }
        if (d instanceof StonecutterRecipeDisplay stonecutter) {
            inputs.add(stacks(stonecutter.input(), ctx));
            return new Entry(d, "stonecutter", inputs, 1, results, station, "");
        }
        // Display kinds not handled above yield null and are skipped by ensureLoaded.
        return null;
    }

    /**
     * {@code inputs} consists of one alternative list per slot; the order matches the
     * {@code display()} of the Recipe classes: crafting = grid slots (row-major),
     * furnace = {ingredient, fuel}, smithing = {template, base, addition}, stonecutter = {input}.
     */
    public record Entry(RecipeDisplay display, String kind, List<List<ItemStack>> inputs,
                        int gridWidth, List<ItemStack> results, ItemStack station, String note) {
    }
}
