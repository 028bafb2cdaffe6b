// Stand-in for Minecraft's attack indicator option values (plain; only what N10 Custom calls).
package net.minecraft.client;

public enum AttackIndicatorStatus { OFF, CROSSHAIR, HOTBAR }
