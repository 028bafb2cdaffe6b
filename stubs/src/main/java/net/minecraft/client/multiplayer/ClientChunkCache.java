// Stand-in for Minecraft's ClientChunkCache (plain; the loaded chunks of the flat world).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ClientChunkCache extends ChunkSource {
    public static final int RADIUS = 4;
    private final ClientLevel level;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ClientChunkCache(ClientLevel level) { this.level = level; }

    /** The chunk, or null when it is not loaded (load=true generates it). */
    @Override public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        LevelChunk c = chunks.get(ChunkPos.pack(x, z));
        // A missing chunk is made and kept here, while the game's client cache makes none and
        // gives back a shared empty chunk until the server sends the real one.
        if (c == null && load) chunks.put(ChunkPos.pack(x, z), c = new LevelChunk(level, new ChunkPos(x, z)));
        return c;
    }

    /** Stand-in: loads the chunks within RADIUS of a chunk; returns the newly loaded ones, nearest first. */
    public List<LevelChunk> ensureLoaded(int centerX, int centerZ) {
        List<LevelChunk> fresh = new ArrayList<>();
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
            for (int dz = -RADIUS; dz <= RADIUS; dz++)
                if (!chunks.containsKey(ChunkPos.pack(centerX + dx, centerZ + dz))) fresh.add(getChunk(centerX + dx, centerZ + dz, ChunkStatus.FULL, true));
        fresh.sort(Comparator.comparingInt(c -> Math.max(Math.abs(c.getPos().x() - centerX), Math.abs(c.getPos().z() - centerZ))));
        return fresh;
    }
}
