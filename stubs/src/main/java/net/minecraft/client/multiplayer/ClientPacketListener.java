// Stand-in for Minecraft's ClientPacketListener (plain; what would go to the server is printed).
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new HashMap<>();

    public void sendCommand(String command) { System.out.println("[server] /" + command); }
    public void sendChat(String message) { System.out.println("[server] " + message); }
    public PlayerInfo getPlayerInfo(UUID id) { return players.get(id); }
    /** Stand-in: a player-list entry (with its latency in ms) arriving from the server. */
    public void handlePlayerInfo(UUID id, int latency) { players.put(id, new PlayerInfo(latency)); }
}
