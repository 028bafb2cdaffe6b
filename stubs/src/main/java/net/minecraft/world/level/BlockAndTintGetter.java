// Stand-in for Minecraft's BlockAndTintGetter (plain; only what N10 Custom calls).
package net.minecraft.world.level;

/**
 * Adds nothing here; Minecraft's declares light and tint lookups.
 */
public interface BlockAndTintGetter extends BlockGetter {}
