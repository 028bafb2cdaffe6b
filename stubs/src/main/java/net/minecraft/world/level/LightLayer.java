// Stand-in for Minecraft's LightLayer (plain; only what N10 Custom calls).
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
