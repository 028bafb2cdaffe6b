// Stand-in for Minecraft's ChunkSource (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.chunk.status.ChunkStatus;

public abstract class ChunkSource {
    public abstract LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load);

    public boolean hasChunk(int x, int z) { return getChunk(x, z, ChunkStatus.FULL, false) != null; }
}
