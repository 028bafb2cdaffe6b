// Stand-in for Minecraft's biome colours (plain; only what N10 Custom calls): fixed RGB colours per biome.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;

public final class BiomeColors {
    private BiomeColors() {}

    private static String biome(BlockAndTintGetter level, BlockPos pos) {
        return level instanceof Level l ? l.getBiome(pos).unwrapKey().map(k -> k.identifier().getPath()).orElse("") : "";
    }

    public static int getAverageGrassColor(BlockAndTintGetter level, BlockPos pos) {
        // Fixed colours chosen by biome name here, and the default when the getter is not a Level;
        // Minecraft blends the biome tint over nearby positions.
        return switch (biome(level, pos)) { case "desert" -> 0xC2B060; case "swamp" -> 0x5E7040; default -> 0x86B85A; };
    }

    public static int getAverageFoliageColor(BlockAndTintGetter level, BlockPos pos) {
        return switch (biome(level, pos)) { case "desert" -> 0xA8A038; case "swamp" -> 0x587038; default -> 0x6AA83A; };
    }

    public static int getAverageWaterColor(BlockAndTintGetter level, BlockPos pos) {
        return switch (biome(level, pos)) { case "swamp" -> 0x5A7A60; default -> 0x3A6FD8; };
    }
}
