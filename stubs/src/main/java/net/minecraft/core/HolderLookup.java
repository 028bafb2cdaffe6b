// Stand-in for Minecraft's HolderLookup (plain; only what N10 Custom calls).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
