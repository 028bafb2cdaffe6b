// Stand-in for Minecraft's FluidState (plain; only what N10 Custom calls).
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty) {
    public static final FluidState EMPTY = new FluidState(true), SOURCE = new FluidState(false);
}
