// Stand-in for Minecraft's CommandBuildContext (plain; N10 Custom only receives it).
package net.minecraft.commands;

public final class CommandBuildContext {
}
