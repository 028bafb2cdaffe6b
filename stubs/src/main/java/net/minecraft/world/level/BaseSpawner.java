// Stand-in for Minecraft's BaseSpawner (plain; a spawner shows one entity type, a zombie unless set).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class BaseSpawner {
    private EntityType<?> type = EntityType.ZOMBIE;
    private Entity displayEntity;

    /**
     * Takes only the type; Minecraft's also needs a level, random source and position.
     */
    public void setEntityId(EntityType<?> type) {
        this.type = type;
        displayEntity = null;
    }
    public Entity getOrCreateDisplayEntity(Level level, BlockPos pos) {
        if (displayEntity == null && type != null) displayEntity = type.create(level);
        return displayEntity;
    }
}
