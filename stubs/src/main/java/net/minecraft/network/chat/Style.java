// Stand-in for Minecraft's Style (plain data: colour, click and hover event).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Minecraft's Style also carries bold, italic, font and insertion.
 */
public record Style(Integer color, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF, clickEvent, hoverEvent); }

    public Style withColor(ChatFormatting f) { return withColor(f.getColor()); }

    public Style withClickEvent(ClickEvent e) { return new Style(color, e, hoverEvent); }

    public Style withHoverEvent(HoverEvent e) { return new Style(color, clickEvent, e); }
}
