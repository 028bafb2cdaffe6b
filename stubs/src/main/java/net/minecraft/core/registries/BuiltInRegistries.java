// Stand-in for Minecraft's BuiltInRegistries (plain; only what N10 Custom and the stand-in call).
package net.minecraft.core.registries;

import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>("block");
    public static final Registry<Item> ITEM = new Registry<>("item");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("entity_type");
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>("mob_effect");
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>("sound_event");
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>("attribute");

    private BuiltInRegistries() {}

    /** Stand-in: loads the classes that fill the registries (called before a registry is searched or listed). */
    public static void bootstrap() {
        // Only forces these classes to load so their static fields register entries; nothing
        // freezes the registries afterwards, unlike Minecraft's bootstrap.
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(EntityType.PLAYER);
        Objects.requireNonNull(MobEffects.SPEED);
        Objects.requireNonNull(SoundEvents.NOTE_BLOCK_PLING);
        Objects.requireNonNull(Attributes.MOVEMENT_SPEED);
    }
}
