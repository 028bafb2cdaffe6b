// Stand-in for Minecraft's block colours (plain; only what N10 Custom calls): grass-like blocks take the biome
// grass colour, leaves the biome foliage colour, water the biome water colour (tint index 0).
package net.minecraft.client.color.block;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    private static String id(BlockState state) { return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath(); }

    public static boolean tinted(BlockState state) {
        String id = id(state);
        return id.equals("grass_block") || id.endsWith("grass") || id.equals("fern") || id.endsWith("leaves") || id.equals("vine") || id.equals("water");
    }

    public BlockTintSource getTintSource(BlockState state, int tintIndex) {
        if (tintIndex != 0 || !tinted(state)) return null;
        String id = id(state);
        if (id.equals("water")) return (s, level, pos) -> BiomeColors.getAverageWaterColor(level, pos);
        // Every leaves block takes the biome foliage colour here; in Minecraft spruce and birch
        // leaves have fixed colours.
        if (id.endsWith("leaves") || id.equals("vine")) return (s, level, pos) -> BiomeColors.getAverageFoliageColor(level, pos);
        return (s, level, pos) -> BiomeColors.getAverageGrassColor(level, pos);
    }
}
