// Stand-in for Minecraft's LayerLightEventListener (plain; only what N10 Custom calls).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public interface LayerLightEventListener {
    int getLightValue(BlockPos pos);
}
