// Stand-in for Minecraft's Pack (plain; an id and a title).
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

/**
 * Minecraft's Pack also holds metadata, a position and a resource supplier.
 */
public final class Pack {
    private final String id;
    private final Component title;

    public Pack(String id, Component title) { this.id = id; this.title = title; }

    public String getId() { return id; }
    public Component getTitle() { return title; }
}
