// Stand-in for Minecraft's ClientLevel (plain; the flat overworld with its entities).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    @Override public ClientChunkCache getChunkSource() { return chunkSource; }

    public void addEntity(Entity e) { entities.put(e.getId(), e); }
    /**
     * Only an id is taken here, while the game's removeEntity also takes a removal reason.
     */
    public void removeEntity(int id) { entities.remove(id); }
    public Entity getEntity(int id) { return entities.get(id); }
    public Iterable<Entity> entitiesForRendering() { return List.copyOf(entities.values()); }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }

    /** One tick of every entity. */
    public void tickEntities() { for (Entity e : List.copyOf(entities.values())) e.tick(); }
}
