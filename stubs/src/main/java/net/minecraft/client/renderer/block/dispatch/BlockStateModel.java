// Stand-in for Minecraft's block state model (plain; only what N10 Custom calls).
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.RandomSource;

public record BlockStateModel(List<BlockStateModelPart> parts, BakedQuad.MaterialInfo particleMaterial) {
    /**
     * The random source is ignored here; Minecraft uses it to pick among weighted variants.
     */
    public void collectParts(RandomSource random, List<BlockStateModelPart> out) { out.addAll(parts); }
}
