// Stand-in for Minecraft's MultiPlayerGameMode (plain; game type, container clicks, block breaking state).
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private GameType mode = GameType.SURVIVAL;
    private int destroyStage = -1;

    public GameType getPlayerMode() { return mode; }
    public void setLocalMode(GameType type) { mode = type; }
    public boolean canHurtPlayer() { return mode == GameType.SURVIVAL || mode == GameType.ADVENTURE; }

    /** A click in the open container as the server applies it; ignored for another container id. */
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        if (player.containerMenu.containerId == containerId) player.containerMenu.clicked(slot, button, input, player);
    }

    /** The player hits an entity: a living one takes 1 damage. */
    public void attack(Player player, Entity target) {
        // The client deals the damage itself here, while the game's client only sends the attack
        // to the server.
        if (target instanceof LivingEntity living) living.hurt(1f);
    }

    /** The held item is used once: one point of durability (the item breaks at its maximum), else one item. */
    public void useItem(Player player, InteractionHand hand) {
        // Every item wears or shrinks the same way here, while in the game each item decides what
        // using it does.
        EquipmentSlot slot = hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        ItemStack held = player.getItemBySlot(slot);
        if (held.isDamageableItem()) {
            held.setDamageValue(held.getDamageValue() + 1);
            if (held.getDamageValue() < held.getMaxDamage()) return;
        }
        held.shrink(1);
        if (held.isEmpty()) player.setItemSlot(slot, ItemStack.EMPTY);
    }

    public boolean isDestroying() { return destroyStage >= 0; }
    public int getDestroyStage() { return destroyStage; }
    /** Stand-in: the breaking progress 0-9 of the block being mined, -1 = none. */
    public void setDestroyStage(int stage) { destroyStage = stage; }
}
