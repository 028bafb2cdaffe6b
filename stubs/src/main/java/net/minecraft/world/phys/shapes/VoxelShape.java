// Stand-in for Minecraft's VoxelShape (plain: a full block or nothing).
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    /**
     * Only these two shapes exist, while Minecraft's can be any set of boxes.
     */
    public static final VoxelShape EMPTY = new VoxelShape(), BLOCK = new VoxelShape();

    private VoxelShape() {}

    public boolean isEmpty() { return this == EMPTY; }
}
