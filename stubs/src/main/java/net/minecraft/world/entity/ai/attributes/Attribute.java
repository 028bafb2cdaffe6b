// Stand-in for Minecraft's Attribute (plain; only what N10 Custom calls).
package net.minecraft.world.entity.ai.attributes;

public record Attribute(double getDefaultValue) {}
