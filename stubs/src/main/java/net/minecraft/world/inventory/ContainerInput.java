// Stand-in for Minecraft's ContainerInput (plain; the kinds of container clicks).
package net.minecraft.world.inventory;

public enum ContainerInput { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
