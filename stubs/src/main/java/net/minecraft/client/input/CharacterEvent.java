// Stand-in for Minecraft's CharacterEvent (plain record of a typed character).
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {}
