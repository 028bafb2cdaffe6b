// Stand-in for Minecraft's RemotePlayer (plain; another player in the world).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Takes a plain name where Minecraft's RemotePlayer takes a GameProfile.
 */
public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, String name) { super(level, name); }
}
