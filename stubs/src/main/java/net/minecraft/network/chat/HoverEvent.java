// Stand-in for Minecraft's HoverEvent (plain data; only what N10 Custom uses).
package net.minecraft.network.chat;

/**
 * Minecraft's HoverEvent also has ShowItem and ShowEntity kinds.
 */
public sealed interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {}
}
