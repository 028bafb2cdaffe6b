// Stand-in for Minecraft's BlockEntity (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;

    /**
     * Takes only a position; Minecraft's also takes a type and block state.
     */
    protected BlockEntity(BlockPos pos) { worldPosition = pos.immutable(); }

    public BlockPos getBlockPos() { return worldPosition; }
}
