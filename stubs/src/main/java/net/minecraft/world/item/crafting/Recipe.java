// Stand-in for Minecraft's Recipe (plain; a recipe is what it displays, decoded from the data-pack JSON format).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;

public interface Recipe<T> {
    /**
     * Decodes only a few vanilla recipe types straight from JSON; Minecraft's codec dispatches
     * through the registered recipe serializers.
     */
    Codec<Recipe<?>> CODEC = new Codec<>() {
        @Override public <O> DataResult<Recipe<?>> parse(DynamicOps<O> ops, O input) {
            try {
                return DataResult.success(decode(ops.convertTo(JsonOps.INSTANCE, input).getAsJsonObject()));
            } catch (RuntimeException e) {
                return DataResult.error(e::toString);
            }
        }
    };

    List<RecipeDisplay> display();

    /** A recipe read from JSON; it holds its one display. */
    record Plain(RecipeDisplay shown) implements Recipe<Object> {
        @Override public List<RecipeDisplay> display() { return List.of(shown); }
    }

    private static Recipe<?> decode(JsonObject j) {
        String type = Identifier.parse(j.get("type").getAsString()).getPath();
        SlotDisplay table = item("crafting_table"), result = result(j.get("result"));
        return new Plain(switch (type) {
            case "crafting_shaped" -> {
                List<String> rows = new ArrayList<>();
                j.getAsJsonArray("pattern").forEach(e -> rows.add(e.getAsString()));
                // Shorter rows are padded with empty cells, while Minecraft rejects a pattern
                // whose rows differ in width.
                int w = rows.stream().mapToInt(String::length).max().orElse(0);
                List<SlotDisplay> cells = new ArrayList<>();
                for (String row : rows)
                    for (int i = 0; i < w; i++) {
                        String key = i < row.length() ? String.valueOf(row.charAt(i)) : " ";
                        // A symbol missing from the key gives an empty cell here, where Minecraft
                        // reports an error.
                        cells.add(key.isBlank() ? new SlotDisplay.Empty() : ingredient(j.getAsJsonObject("key").get(key)));
                    }
                yield new ShapedCraftingRecipeDisplay(w, rows.size(), cells, result, table);
            }
            case "crafting_shapeless" -> {
                List<SlotDisplay> in = new ArrayList<>();
                j.getAsJsonArray("ingredients").forEach(e -> in.add(ingredient(e)));
                yield new ShapelessCraftingRecipeDisplay(in, result, table);
            }
            // Fuel is a fixed list of four items, where Minecraft's furnace display shows any
            // fuel; cooking time defaults to 200 for every type, though Minecraft defaults
            // blasting and smoking to 100 and campfire cooking to 600.
            case "smelting", "blasting", "smoking", "campfire_cooking" -> new FurnaceRecipeDisplay(ingredient(j.get("ingredient")),
                    new SlotDisplay.Composite(List.of(item("coal"), item("oak_log"), item("oak_planks"), item("stick"))), result, item("furnace"),
                    j.has("cookingtime") ? j.get("cookingtime").getAsInt() : 200, j.has("experience") ? j.get("experience").getAsFloat() : 0f);
            case "stonecutting" -> new StonecutterRecipeDisplay(ingredient(j.get("ingredient")), result, item("stonecutter"));
            case "smithing_transform" -> new SmithingRecipeDisplay(ingredient(j.get("template")), ingredient(j.get("base")),
                    ingredient(j.get("addition")), result, item("smithing_table"));
            default -> throw new IllegalArgumentException("Unknown recipe type " + type);
        });
    }

    /** "minecraft:stick", "#minecraft:planks" or a list of those. */
    private static SlotDisplay ingredient(JsonElement e) {
        if (e == null) return new SlotDisplay.Empty();
        if (e.isJsonArray()) {
            List<SlotDisplay> any = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> any.add(ingredient(x)));
            return new SlotDisplay.Composite(any);
        }
        String s = e.getAsString();
        // A tag shows no items here, unlike Minecraft, which lists the tag's members.
        return s.startsWith("#") ? new SlotDisplay.Composite(List.of()) : item(Identifier.parse(s).getPath());
    }

    private static SlotDisplay result(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        SlotDisplay d = item(Identifier.parse(o.get("id").getAsString()).getPath());
        int count = o.has("count") ? o.get("count").getAsInt() : 1;
        return d instanceof SlotDisplay.ItemStackSlotDisplay s ? new SlotDisplay.ItemStackSlotDisplay(s.stack().copyWithCount(count)) : d;
    }

    private static SlotDisplay item(String path) {
        var item = BuiltInRegistries.ITEM.get(Identifier.withDefaultNamespace(path)).map(h -> h.value()).orElse(Items.AIR);
        // An unknown item id gives an empty slot instead of a decoding error.
        return item == Items.AIR ? new SlotDisplay.Empty() : new SlotDisplay.ItemStackSlotDisplay(new ItemStack(item));
    }
}
