// Stand-in for Minecraft's PlainTextContents (plain literal text).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/**
 * A record here; Minecraft's PlainTextContents is an interface made through create.
 */
public record PlainTextContents(String text) implements ComponentContents {}
