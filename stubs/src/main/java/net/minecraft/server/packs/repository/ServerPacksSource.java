// Stand-in for Minecraft's ServerPacksSource (plain; only what N10 Custom calls).
package net.minecraft.server.packs.repository;

import net.minecraft.server.packs.VanillaPackResources;

public final class ServerPacksSource {
    private ServerPacksSource() {}

    public static VanillaPackResources createVanillaPackSource() { return new VanillaPackResources(); }
}
