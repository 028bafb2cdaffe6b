// Stand-in for Minecraft's Player (plain; inventory, food, menus, attack strength).
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private int attackStrengthTicker = 100;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    @Override public Component getName() { return Component.literal(name); }
    /**
     * Always false here, while the game reports the player's game mode.
     */
    public boolean isCreative() { return false; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : slot.inventoryIndex);
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : slot.inventoryIndex, stack);
    }

    public void closeContainer() { containerMenu = inventoryMenu; }

    /** Ticks between two full-strength attacks with the held item. */
    public float getCurrentItemAttackStrengthDelay() {
        ItemStack held = getMainHandItem();
        // Fixed per tool tag here, while the game takes 20 divided by the attack speed attribute,
        // so an iron axe there needs more than 20 ticks.
        return held.is(ItemTags.SWORDS) ? 12.5f : held.is(ItemTags.AXES) ? 20f : held.is(ItemTags.PICKAXES) ? 16.7f : 5f;
    }
    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0f, Math.min(1f, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay()));
    }
    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    @Override public void tick() {
        super.tick();
        attackStrengthTicker++;
    }
}
