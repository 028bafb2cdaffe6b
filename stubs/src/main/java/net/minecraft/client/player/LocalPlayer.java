// Stand-in for Minecraft's LocalPlayer (plain; messages to chat and action bar, container closing, game mode).
package net.minecraft.client.player;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    private final ClientRecipeBook recipeBook = new ClientRecipeBook();
    private boolean closing;

    public LocalPlayer(ClientLevel level, String name) { super(level, name); }

    public ClientRecipeBook getRecipeBook() { return recipeBook; }
    public void sendSystemMessage(Component message) { Minecraft.getInstance().gui.getChat().addMessage(message); }
    public void sendOverlayMessage(Component message) { Minecraft.getInstance().gui.setOverlayMessage(message, false); }

    /** Drops one item of the selected stack (all with fullStack); the dropped items are gone. */
    public boolean drop(boolean fullStack) {
        ItemStack held = getInventory().getSelectedItem();
        if (held.isEmpty()) return false;
        held.shrink(fullStack ? held.getCount() : 1);
        if (held.isEmpty()) getInventory().setItem(getInventory().getSelectedSlot(), ItemStack.EMPTY);
        return true;
    }

    /** Back to the own inventory, and the container screen closes. */
    @Override public void closeContainer() {
        if (closing) return;
        closing = true;
        try {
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
