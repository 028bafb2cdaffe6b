// Stand-in for Minecraft's MouseButtonInfo (plain record: which mouse button, with which modifier keys).
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {}
