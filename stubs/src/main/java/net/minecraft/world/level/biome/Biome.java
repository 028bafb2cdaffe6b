// Stand-in for Minecraft's Biome (plain; the stand-in world has one biome, plains).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biome {
    public static final Holder<Biome> PLAINS = new Holder.Reference<>(ResourceKey.create("worldgen/biome", Identifier.withDefaultNamespace("plains")), new Biome());

    private Biome() {}
}
