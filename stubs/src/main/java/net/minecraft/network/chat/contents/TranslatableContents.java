// Stand-in for Minecraft's TranslatableContents (plain: a key with a tiny built-in English lookup).
package net.minecraft.network.chat.contents;

import java.util.Map;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String getKey) implements ComponentContents {
    private static final Map<String, String> EN = Map.ofEntries(
            Map.entry("menu.game", "Game Menu"), Map.entry("menu.paused", "Game Paused"),
            Map.entry("menu.returnToGame", "Back to Game"), Map.entry("gui.advancements", "Advancements"),
            Map.entry("gui.stats", "Statistics"), Map.entry("menu.options", "Options..."),
            Map.entry("menu.shareToLan", "Open to LAN"), Map.entry("menu.returnToMenu", "Save and Quit to Title"),
            Map.entry("container.chest", "Chest"), Map.entry("container.chestDouble", "Large Chest"),
            Map.entry("container.hopper", "Item Hopper"), Map.entry("container.furnace", "Furnace"),
            Map.entry("container.crafting", "Crafting"), Map.entry("container.inventory", "Inventory"),
            Map.entry("biome.minecraft.plains", "Plains"), Map.entry("gui.recipebook", "Recipe Book"));

    /**
     * Only the keys listed above are translated; any other key shows as itself, where Minecraft's
     * reads the full loaded language.
     */
    public String text() { return EN.getOrDefault(getKey, getKey); }
}
