// Stand-in for Minecraft's GameType (plain; only what the stand-in calls).
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
