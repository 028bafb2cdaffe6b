// Stand-in for Minecraft's ChunkStatus (plain; only what N10 Custom calls).
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();

    private ChunkStatus() {}
}
