// Stand-in for Fabric API's ClientChunkEvents (plain; only what N10 Custom calls).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ClientChunkEvents {
    public static final Event<Load> CHUNK_LOAD = new Event<>(l -> (level, chunk) -> l.forEach(e -> e.onChunkLoad(level, chunk)));

    private ClientChunkEvents() {}

    @FunctionalInterface
    public interface Load { void onChunkLoad(ClientLevel level, LevelChunk chunk); }
}
