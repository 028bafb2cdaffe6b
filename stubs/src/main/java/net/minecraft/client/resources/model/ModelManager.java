// Stand-in for Minecraft's model manager (plain; only what N10 Custom calls): one cube model per block whose
// six faces share a two-tone 16x16 sprite (the block's map colour bright above, dark below; grey where the block is
// tinted).
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class ModelManager {
    private final BlockStateModelSet models = new BlockStateModelSet();

    public BlockStateModelSet getBlockStateModelSet() { return models; }

    public static class BlockStateModelSet {
        private final Map<Block, BlockStateModel> byBlock = new HashMap<>();

        /**
         * Cached per block, so every state of a block shares the model baked from the first state
         * asked for; Minecraft loads a model per state from resources.
         */
        public BlockStateModel get(BlockState state) { return byBlock.computeIfAbsent(state.getBlock(), b -> bake(state)); }

        private static BlockStateModel bake(BlockState state) {
            boolean tinted = BlockColors.tinted(state);
            MapColor color = state.getMapColor(Minecraft.getInstance().level, BlockPos.ZERO);
            int argb = tinted ? 0xFFB0B0B0 : color.calculateARGBColor(MapColor.Brightness.HIGH);
            NativeImage image = new NativeImage(16, 16, false);
            image.fillRect(0, 0, 16, 8, argb);
            image.fillRect(0, 8, 16, 8, tinted ? 0xFF909090 : color.calculateARGBColor(MapColor.Brightness.LOW));
            var material = new BakedQuad.MaterialInfo(new TextureAtlasSprite(new SpriteContents(image)), tinted ? 0 : -1);
            if (state.isAir() || !state.getFluidState().isEmpty()) return new BlockStateModel(List.of(), material);
            var quads = Arrays.stream(Direction.values()).map(d -> new BakedQuad(d, material)).toList();
            return new BlockStateModel(List.of(new BlockStateModelPart(quads)), material);
        }
    }
}
