// Stand-in for Minecraft's Rarity (plain; only what N10 Custom calls).
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
