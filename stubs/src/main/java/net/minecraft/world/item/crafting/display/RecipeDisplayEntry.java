// Stand-in for Minecraft's RecipeDisplayEntry (plain; only what N10 Custom calls).
package net.minecraft.world.item.crafting.display;

/**
 * Holds only the display; Minecraft's entry also carries an id and recipe book data.
 */
public record RecipeDisplayEntry(RecipeDisplay display) {}
