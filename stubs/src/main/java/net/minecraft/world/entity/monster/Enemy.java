// Stand-in for Minecraft's Enemy (plain; only what N10 Custom calls).
package net.minecraft.world.entity.monster;

public interface Enemy {}
