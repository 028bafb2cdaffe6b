// Stand-in for Minecraft's PlayerInfo (plain; only what N10 Custom calls).
package net.minecraft.client.multiplayer;

public class PlayerInfo {
    private final int latency;

    public PlayerInfo(int latency) { this.latency = latency; }

    public int getLatency() { return latency; }
}
