// Stand-in for Minecraft's FormattedCharSequence (plain: one line of text).
package net.minecraft.util;

/**
 * Minecraft's is an interface fed to a character sink, not a string holder.
 */
public record FormattedCharSequence(String text) {}
