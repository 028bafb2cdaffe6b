// Stand-in for Minecraft's MultiPlayerGameMode (plain; game type, container clicks, block breaking state).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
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

    public boolean isDestroying() { return destroyStage >= 0; }
    public int getDestroyStage() { return destroyStage; }
    /** Stand-in: the breaking progress 0-9 of the block being mined, -1 = none. */
    public void setDestroyStage(int stage) { destroyStage = stage; }
}
