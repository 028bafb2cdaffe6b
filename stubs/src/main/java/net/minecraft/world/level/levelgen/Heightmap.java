// Stand-in for Minecraft's Heightmap (plain; only what N10 Custom calls).
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { WORLD_SURFACE }

    private Heightmap() {}
}
