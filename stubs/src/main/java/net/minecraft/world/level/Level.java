// Stand-in for Minecraft's Level (plain; block states from chunks, light, biome, day time, block entities).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;

public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("dimension", Identifier.withDefaultNamespace("overworld"));
    private final DimensionType dimensionType = new DimensionType(false);
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Integer> lights = new HashMap<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine(layer -> pos -> getBrightness(layer, pos));
    private long dayTime = 1000;

    public abstract ChunkSource getChunkSource();

    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public DimensionType dimensionType() { return dimensionType; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    /**
     * Fixed build range of 0 to 255; Minecraft's overworld reads its range from the dimension
     * type, spanning -64 to 319.
     */
    public int getMinY() { return 0; }
    public int getMaxY() { return 255; }
    public long getDefaultClockTime() { return dayTime; }
    public void setDefaultClockTime(long time) { dayTime = time; }
    public Holder<Biome> getBiome(BlockPos pos) { return Biome.PLAINS; }
    public boolean hasChunk(int x, int z) { return getChunkSource().hasChunk(x, z); }
    /**
     * Passes false so an absent chunk gives null instead of loading; Minecraft's getChunk(x, z)
     * loads it.
     */
    public LevelChunk getChunk(int x, int z) { return getChunkSource().getChunk(x, z, ChunkStatus.FULL, false); }

    @Override public BlockState getBlockState(BlockPos pos) {
        LevelChunk c = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return c == null ? Blocks.AIR.defaultBlockState() : c.getBlockState(pos);
    }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets a block in a loaded chunk; keeps light sources and block entities. False when the chunk is not loaded. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunk c = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (c == null || pos.getY() < getMinY() || pos.getY() > getMaxY()) return false;
        c.setBlockState(pos, state);
        BlockPos p = pos.immutable();
        if (state.getLightEmission() > 0) lights.put(p, state.getLightEmission()); else lights.remove(p);
        blockEntities.remove(p);
        // Only spawners and oak signs get a block entity here; Minecraft creates one for any block
        // that defines it.
        if (state.is(Blocks.SPAWNER)) blockEntities.put(p, new SpawnerBlockEntity(p));
        if (state.is(Blocks.OAK_SIGN)) blockEntities.put(p, new SignBlockEntity(p));
        return true;
    }

    /** Top block's y + 1, or minY when the chunk is not loaded. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk c = getChunk(x >> 4, z >> 4);
        return c == null ? getMinY() : c.getHeight(type, x & 15, z & 15) + 1;
    }

    public LevelLightEngine getLightEngine() { return lightEngine; }

    /** Sky: 15 above the surface, 0 below. Block: each source's level minus its Manhattan distance. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) ? 15 : 0;
        int best = 0;
        for (Map.Entry<BlockPos, Integer> e : lights.entrySet()) best = Math.max(best, e.getValue() - e.getKey().distManhattan(pos));
        return best;
    }
}
