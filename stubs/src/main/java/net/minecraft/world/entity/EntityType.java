// Stand-in for Minecraft's EntityType (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Only these five types exist here.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 1.8f, 1.62f);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 1.95f, 1.74f);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9f, 0.8f);
    public static final EntityType<ItemEntity> ITEM = register("item", null, 0.25f, 0.2125f);
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 1.975f, 1.78f);

    private final BiFunction<EntityType<T>, Level, T> factory;
    final float height, eyeHeight;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, float height, float eyeHeight) {
        this.factory = factory;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory, float height, float eye) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(factory, height, eye));
    }

    /** A new entity of this type, or null for types that cannot be made this way (players). */
    public T create(Level level) { return factory == null ? null : factory.apply(this, level); }
    /**
     * Named from the id here, not from Minecraft's translation key.
     */
    public Component getDescription() { return Component.literal(Util.readableName(BuiltInRegistries.ENTITY_TYPE.getKey(this).getPath())); }
    @Override public String toString() { return "EntityType{" + BuiltInRegistries.ENTITY_TYPE.getKey(this) + "}"; }
}
