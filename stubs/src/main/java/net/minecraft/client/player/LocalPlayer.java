// Stand-in for Minecraft's LocalPlayer (plain; messages to chat and action bar, container closing, game mode).
package net.minecraft.client.player;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    private final ClientRecipeBook recipeBook = new ClientRecipeBook();
    private boolean closing;

    public LocalPlayer(ClientLevel level, String name) { super(level, name); }

    public ClientRecipeBook getRecipeBook() { return recipeBook; }
    public void sendSystemMessage(Component message) { Minecraft.getInstance().gui.getChat().addMessage(message); }
    public void sendOverlayMessage(Component message) { Minecraft.getInstance().gui.setOverlayMessage(message, false); }

    /** Drops one item of the selected stack (all with fullStack); they land 1.5 blocks ahead as an item entity. */
    public boolean drop(boolean fullStack) {
        ItemStack held = getInventory().getSelectedItem();
        if (held.isEmpty()) return false;
        // Spawns the item client-side and sends nothing; Minecraft instead sends a drop action to
        // the server, which spawns it.
        Vec3 ahead = getViewVector(1f);
        ((ClientLevel) level).addEntity(new ItemEntity(level, getX() + ahead.x * 1.5, getY(), getZ() + ahead.z * 1.5, held.split(fullStack ? held.getCount() : 1)));
        if (held.isEmpty()) getInventory().setItem(getInventory().getSelectedSlot(), ItemStack.EMPTY);
        return true;
    }

    /** Back to the own inventory, and the container screen closes. */
    @Override public void closeContainer() {
        if (closing) return;
        closing = true;
        try {
            // No close packet is sent here, unlike Minecraft.
            super.closeContainer();
            Minecraft.getInstance().gui.setScreen(null);
        } finally {
            closing = false;
        }
    }

    @Override public boolean isCreative() { return mode() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return mode() == GameType.SPECTATOR; }

    private GameType mode() {
        MultiPlayerGameMode gm = Minecraft.getInstance().gameMode;
        return gm == null ? GameType.SURVIVAL : gm.getPlayerMode();
    }
}
