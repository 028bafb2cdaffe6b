// Stand-in for Minecraft's DimensionType (plain; only what N10 Custom calls).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasCeiling) {}
