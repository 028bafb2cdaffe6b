// Stand-in for Minecraft's RecipeDisplay (plain; only what N10 Custom calls).
package net.minecraft.world.item.crafting.display;

/**
 * Minecraft's RecipeDisplay also declares type() and isEnabled().
 */
public interface RecipeDisplay {
    SlotDisplay result();
    SlotDisplay craftingStation();
}
