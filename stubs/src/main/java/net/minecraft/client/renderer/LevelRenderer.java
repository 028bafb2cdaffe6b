// Stand-in for Minecraft's level renderer (plain; only the outline around the targeted block): submits the
// block's box as lines in the given colour and width.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.core.BlockPos;

public class LevelRenderer {
    public void renderHitOutline(PoseStack pose, SubmitNodeCollector collector, BlockPos pos, int color, float lineWidth) {
        // Always an axis-aligned box around the whole block here; Minecraft outlines the block's
        // actual shape.
        collector.submitLineBox(pose, pos, color, lineWidth);
    }
}
