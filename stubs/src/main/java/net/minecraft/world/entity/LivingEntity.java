// Stand-in for Minecraft's LivingEntity (plain; health, effects, equipment, hurt flash, swing).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final Map<String, Integer> ARMOR = Map.of("iron_helmet", 2, "iron_chestplate", 6,
            "diamond_helmet", 3, "diamond_chestplate", 8, "diamond_leggings", 6, "diamond_boots", 3);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption;
    public int hurtTime, swingTime;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0f, Math.min(getMaxHealth(), h)); }
    /**
     * Fixed at 20 here, whereas the game reads the max health attribute, so effects and modifiers
     * that raise it change nothing in this stub.
     */
    public float getMaxHealth() { return 20f; }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float a) { absorption = Math.max(0f, a); }
    public boolean isDeadOrDying() { return health <= 0f; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public void heal(float amount) { if (!isDeadOrDying()) setHealth(health + amount); }

    /** Stand-in: damage taken from absorption first, then health; starts the red hurt flash. */
    public void hurt(float amount) {
        // Armor, enchantments, effects and the short invulnerability after a hit neither reduce
        // nor block damage here, unlike in the game.
        float fromAbsorption = Math.min(absorption, amount);
        absorption -= fromAbsorption;
        setHealth(health - (amount - fromAbsorption));
        hurtTime = 10;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    /**
     * Always replaces any running instance and returns true, whereas the game merges with a
     * running effect and can refuse one the entity is immune to.
     */
    public boolean addEffect(MobEffectInstance e) { effects.put(e.getEffect(), e); return true; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    /**
     * Returns the attribute's default and ignores the base values and modifiers that the game
     * applies.
     */
    public double getAttributeValue(Holder<Attribute> attribute) { return attribute.value().getDefaultValue(); }

    public int getArmorValue() {
        int sum = 0;
        for (EquipmentSlot s : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            sum += ARMOR.getOrDefault(BuiltInRegistries.ITEM.getKey(getItemBySlot(s).getItem()).getPath(), 0);
        return sum;
    }

    /** True when no block with collision lies between the two eye positions. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 a = getEyePosition(), b = other.getEyePosition();
        double len = a.distanceTo(b);
        for (double d = 0; d < len; d += 0.25) {
            Vec3 p = a.add((b.x - a.x) * d / len, (b.y - a.y) * d / len, (b.z - a.z) * d / len);
            if (!level.getBlockState(BlockPos.containing(p)).getCollisionShape(level, BlockPos.containing(p)).isEmpty()) return false;
        }
        return true;
    }

    /** Ticks a whole swing takes. */
    public int getCurrentSwingDuration() { return 6; }

    /** Starts a swing; its length comes from getCurrentSwingDuration(). */
    public void swing(InteractionHand hand) {
        if (!swinging || swingTime >= getCurrentSwingDuration() / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    /** The swing's progress 0..1. */
    public float getAttackAnim(float partialTick) {
        return swinging ? Math.max(0f, Math.min(1f, (swingTime + partialTick) / getCurrentSwingDuration())) : 0f;
    }

    @Override public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(e -> !e.tick());
        if (swinging && ++swingTime >= getCurrentSwingDuration()) {
            swingTime = 0;
            swinging = false;
        }
    }
}
