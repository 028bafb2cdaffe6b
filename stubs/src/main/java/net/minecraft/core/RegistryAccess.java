// Stand-in for Minecraft's RegistryAccess (plain; only what N10 Custom calls).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
