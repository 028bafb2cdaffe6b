// Stand-in for Minecraft's LevelChunk (plain; 16x16 columns of block states with a filled WORLD_SURFACE heightmap).
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final BlockState[][] sections;
    private final int[] surface = new int[256];

    /** A new chunk of the flat world: stone from minY to 60, dirt 61-63, grass at 64. */
    public LevelChunk(Level level, ChunkPos pos) {
        // The chunk starts as a flat world, unlike Minecraft's, which starts empty and is filled
        // by world generation.
        this.level = level;
        this.pos = pos;
        sections = new BlockState[(level.getMaxY() + 1 - level.getMinY()) >> 4][];
        Arrays.fill(surface, level.getMinY() - 1);
        for (int lx = 0; lx < 16; lx++)
            for (int lz = 0; lz < 16; lz++)
                for (int y = level.getMinY(); y <= 64; y++)
                    set(lx, y, lz, (y == 64 ? Blocks.GRASS_BLOCK : y >= 61 ? Blocks.DIRT : Blocks.STONE).defaultBlockState());
    }

    public ChunkPos getPos() { return pos; }

    public BlockState getBlockState(BlockPos p) {
        int i = p.getY() - level.getMinY();
        if (i < 0 || i >> 4 >= sections.length || sections[i >> 4] == null) return Blocks.AIR.defaultBlockState();
        BlockState s = sections[i >> 4][index(p.getX() & 15, i & 15, p.getZ() & 15)];
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    /** Sets a state (world coordinates, masked) and keeps the heightmap; returns the old state. */
    public BlockState setBlockState(BlockPos p, BlockState state) {
        // The old state comes back even when unchanged, where Minecraft's chunk returns null then.
        BlockState old = getBlockState(p);
        int lx = p.getX() & 15, lz = p.getZ() & 15, y = p.getY();
        if (y < level.getMinY() || y > level.getMaxY()) return old;
        set(lx, y, lz, state);
        int col = lz * 16 + lx;
        // One heightmap serves every type in getHeight, unlike Minecraft's separate ones.
        if (y >= surface[col] && state.isAir()) {
            int top = y;
            while (top >= level.getMinY() && getBlockState(new BlockPos(lx, top, lz)).isAir()) top--;
            surface[col] = top;
        }
        return old;
    }

    /** The top non-air block's y in a column (local coordinates). */
    public int getHeight(Heightmap.Types type, int lx, int lz) { return surface[(lz & 15) * 16 + (lx & 15)]; }

    private void set(int lx, int y, int lz, BlockState state) {
        int i = y - level.getMinY();
        if (sections[i >> 4] == null) {
            if (state.isAir()) return;
            sections[i >> 4] = new BlockState[4096];
        }
        sections[i >> 4][index(lx, i & 15, lz)] = state;
        if (!state.isAir()) surface[lz * 16 + lx] = Math.max(surface[lz * 16 + lx], y);
    }

    private static int index(int lx, int ly, int lz) { return (ly * 16 + lz) * 16 + lx; }
}
