// Stand-in for Minecraft's SpawnerBlockEntity (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BaseSpawner;

public class SpawnerBlockEntity extends BlockEntity {
    private final BaseSpawner spawner = new BaseSpawner();

    /**
     * Takes only a position; Minecraft's also takes the block state.
     */
    public SpawnerBlockEntity(BlockPos pos) { super(pos); }

    public BaseSpawner getSpawner() { return spawner; }
}
