// Stand-in for Minecraft's ClientPacketListener (plain; what would go to the server is printed).
package net.minecraft.client.multiplayer;

import java.util.UUID;

public class ClientPacketListener {
    public void sendCommand(String command) { System.out.println("[server] /" + command); }
    public void sendChat(String message) { System.out.println("[server] " + message); }
    public PlayerInfo getPlayerInfo(UUID id) { return new PlayerInfo(0); }
}
