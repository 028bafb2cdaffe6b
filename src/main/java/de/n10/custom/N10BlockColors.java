package de.n10.custom;

import com.mojang.blaze3d.platform.NativeImage;

import de.n10.custom.mixin.SpriteContentsAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Extracts an average colour per blockstate from the UP-facing quad of the
 * blockstate model. Tinted quads (grass, leaves, ...) are multiplied with the
 * client BlockColors, i.e. the extraction uses the game's own tinting data
 * instead of hand-maintained lists.
 *
 * Everything is cached per blockstate in an IdentityHashMap, and the sprite
 * averages per sprite; clear() drops both caches.
 */
public final class N10BlockColors {

    /**
     * @param exists false if the model could not be extracted
     * @param tintIndex -1 = no tint, otherwise the BlockTintSource index
     */
    private record Info(int rgb, int tintIndex, boolean exists) {}

    /**
     * Identity lookup: each blockstate is a single shared instance.
     */
    private static final Map<BlockState, Info> cache = new IdentityHashMap<>();
    private static final Map<TextureAtlasSprite, Integer> spriteAverage = new HashMap<>();
    /**
     * Fixed seed so models with random variants always give the same parts and a stable colour.
     */
    private static final RandomSource RANDOM = RandomSource.create(42L);
    /**
     * -1 means not yet computed; a real colour never has the sign bit set.
     */
    private static int waterTextureColor = -1;

    private N10BlockColors() {}

    /** Drop all caches. */
    public static void clear() {
        cache.clear();
        spriteAverage.clear();
        waterTextureColor = -1;
    }

    private static int average(TextureAtlasSprite sprite) {
        Integer known = spriteAverage.get(sprite);
        if (known != null) return known;
        // Neutral grey if the image cannot be read or no pixel is opaque enough.
        int result = 0x808080;
        try {
            SpriteContents contents = sprite.contents();
            NativeImage img = ((SpriteContentsAccessor) contents).n10$image();
            int w = contents.width(), h = contents.height();
            long r = 0, g = 0, b = 0, n = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = img.getPixel(x, y);
                    int a = c >>> 24;
                    // Nearly transparent pixels are skipped so cutout gaps do not pull the average
                    // toward black.
                    if (a < 40) continue;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
            }
            // Integer mean per channel, e.g. red 200 and 100 give 150.
            if (n > 0) result = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        } catch (RuntimeException ignored) {
            // keep the neutral grey
        }
        // The fallback is cached too, so a failing sprite is not read again until clear().
        spriteAverage.put(sprite, result);
        return result;
    }

    private static Info info(BlockState state) {
        Info known = cache.get(state);
        if (known != null) return known;
        // Stays "not existing" on failure or for a non-fluid model without parts.
        Info info = new Info(0, -1, false);
        try {
            Minecraft mc = Minecraft.getInstance();
            BlockStateModel model = mc.getModelManager().getBlockStateModelSet().get(state);
            List<BlockStateModelPart> parts = new ArrayList<>();
            model.collectParts(RANDOM, parts);
            BakedQuad top = null;
            for (BlockStateModelPart part : parts) {
                // An UP-facing cull face is the clearest sign of the top side.
                for (BakedQuad q : part.getQuads(Direction.UP)) { top = q; break; }
                if (top != null) break;
                // Unculled quads count when they face up, e.g. a slab top.
                for (BakedQuad q : part.getQuads(null)) {
                    if (q.direction() == Direction.UP) { top = q; break; }
                }
                if (top != null) break;
            }
            if (top != null) {
                info = new Info(average(top.materialInfo().sprite()),
                        top.materialInfo().isTinted() ? top.materialInfo().tintIndex() : -1, true);
            } else if (!state.getFluidState().isEmpty() || !parts.isEmpty()) {
                // Liquids, or a model without a top quad:
                // fall back to the particle texture.
                TextureAtlasSprite particle = model.particleMaterial().sprite();
                info = new Info(average(particle), -1, true);
            }
        } catch (RuntimeException ignored) {
            // Model could not be read - cached as not existing.
        }
        // Every outcome is cached, failures included.
        cache.put(state, info);
        return info;
    }

    /**
     * Top colour of a block, or -1 if the model could not be read.
     */
    public static int color(ClientLevel level, BlockState state, BlockPos pos) {
        Info info = info(state);
        if (!info.exists()) return -1;
        int rgb = info.rgb();
        if (info.tintIndex() >= 0) {
            BlockTintSource tint = Minecraft.getInstance().getBlockColors()
                    .getTintSource(state, info.tintIndex());
            // Without a tint source the untinted texture colour is returned.
            if (tint != null) rgb = multiply(rgb, tint.colorInWorld(state, level, pos));
        }
        return rgb;
    }

    /** Biome-tinted water surface colour. */
    public static int water(ClientLevel level, BlockPos pos) {
        if (waterTextureColor < 0) {
            try {
                BlockState water = Blocks.WATER.defaultBlockState();
                waterTextureColor = average(Minecraft.getInstance().getModelManager()
                        .getBlockStateModelSet().get(water).particleMaterial().sprite());
            } catch (RuntimeException ignored) {
                // Light grey fallback that still gets the biome water tint.
                waterTextureColor = 0xB0B0B0;
            }
        }
        return multiply(waterTextureColor, BiomeColors.getAverageWaterColor(level, pos));
    }

    /** Multiplies two RGB colours channel by channel. */
    public static int multiply(int a, int b) {
        // Dividing by 255 keeps white neutral; e.g. 200 times 128 gives 100. Alpha is dropped.
        int r = ((a >> 16) & 0xFF) * ((b >> 16) & 0xFF) / 255;
        int g = ((a >> 8) & 0xFF) * ((b >> 8) & 0xFF) / 255;
        int blue = (a & 0xFF) * (b & 0xFF) / 255;
        return r << 16 | g << 8 | blue;
    }

    /** Blends between two RGB colours, t = 0..1. */
    public static int mix(int a, int b, float t) {
        // t=0 gives a and t=1 gives b; t=0.5 between 0 and 200 gives 100.
        int r = Math.round(((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
        int g = Math.round(((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
        int blue = Math.round((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return r << 16 | g << 8 | blue;
    }

    /** A darker/brighter variant of the same colour. */
    public static int shade(int rgb, float f) {
        // Clamped because f above 1 can overflow a channel, e.g. 200 times 1.5 becomes 255.
        int r = Math.min(255, Math.max(0, Math.round(((rgb >> 16) & 0xFF) * f)));
        int g = Math.min(255, Math.max(0, Math.round(((rgb >> 8) & 0xFF) * f)));
        int b = Math.min(255, Math.max(0, Math.round((rgb & 0xFF) * f)));
        return r << 16 | g << 8 | b;
    }
}
