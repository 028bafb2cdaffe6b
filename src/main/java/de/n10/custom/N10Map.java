package de.n10.custom;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

/**
 * The map is baked, not rendered live: every loaded chunk is folded into 128x128
 * region images, one set per display style. Displaying the map is a handful of textured
 * quads; the region images are saved as PNGs per world and dimension and only kept in
 * RAM while they are used.
 *
 * Four styles: Texturen (block colors from N10BlockColors), Klassisch (the vanilla
 * MapColor palette), Topografie (a height gradient with contour lines) and Biome
 * (the biome blend colors with relief shading).
 */
public final class N10Map {
    /** Side length of a region, in blocks and pixels. */
    public static final int REGION = 128;

    /** One tile of the map in one style, with its texture created on first display. */
    static final class Region {
        final String dim;
        final int mode, rx, rz;
        final NativeImage image;
        DynamicTexture texture;
        final Identifier id;
        boolean gpuDirty = true;
        boolean diskDirty;
        long lastUse = System.currentTimeMillis();

        Region(String dim, int mode, int rx, int rz, NativeImage image) {
            this.dim = dim;
            this.mode = mode;
            this.rx = rx;
            this.rz = rz;
            this.image = image;
            id = Identifier.fromNamespaceAndPath("n10custom",
                    "map/" + N10Map.sanitize(dim) + "/" + mode + "/" + rx + "_" + rz);
        }

        void ensureTexture() {
            if (texture != null) return;
            // gpuDirty is set so the first draw uploads the image to the new texture.
            texture = new DynamicTexture(() -> "n10 map " + mode + " " + rx + "," + rz, image);
            Minecraft.getInstance().getTextureManager().register(id, texture);
            gpuDirty = true;
        }

        /** Frees the texture (which owns the image) or, without one, the image itself. */
        void release() {
            if (texture != null) {
                Minecraft.getInstance().getTextureManager().release(id);
            } else {
                image.close();
            }
        }
    }

    private static final Map<Long, Region>[] regions = new Map[4]; // one layer per mode
    static { for (int i = 0; i < 4; i++) regions[i] = new HashMap<>(); }
    private static String regionsFor = ""; // world + dim + shading the current set belongs to
    /**
     * Re-adding a queued chunk neither duplicates it nor moves it.
     */
    private static final java.util.LinkedHashSet<Long> queue = new java.util.LinkedHashSet<>();

    private static int uploadsThisFrame;
    private static int loadsThisFrame;
    private static long lastSave;

    // The cave map: a small image around the player, used while underground.
    private static NativeImage caveImage;
    private static DynamicTexture caveTexture;
    private static final Identifier CAVE_ID = Identifier.fromNamespaceAndPath("n10custom", "map/cave");
    private static int caveCenterX, caveCenterZ, caveY, caveRow;
    private static boolean caveValid;
    private static boolean caveGpuDirty;

    private N10Map() {}

    public static boolean active() {
        N10Config c = N10Config.INSTANCE;
        return c.enabled && c.mapEnabled;
    }

    /**
     * "minecraft:overworld" becomes "minecraft_overworld". Names that differ only in replaced
     * characters map to the same folder.
     */
    static String sanitize(String s) { return s.toLowerCase().replaceAll("[^a-z0-9._-]", "_"); }

    private static long key(int rx, int rz) {
        // rz is masked to its low 32 bits so a negative rz does not sign-extend over rx; rx=1,
        // rz=-1 packs to 0x00000001_FFFFFFFF, distinct from every other pair.
        return ((long) rx << 32) ^ (rz & 0xFFFFFFFFL);
    }

    private static Path folder(Minecraft mc, String dim, int mode) {
        Path base = mc.gameDirectory.toPath()
                .resolve("n10custom").resolve("maps")
                .resolve(sanitize(N10World.worldKey(mc)))
                .resolve(sanitize(dim));
        // Classic lives in the plain folder; the other modes get their own sub-folders.
        return mode == 1 ? base : base.resolve(sanitize(MODES[mode]));
    }

    public static void register() {
        ClientChunkEvents.CHUNK_LOAD.register((level, chunk) -> {
            // Chunks that load while the map is inactive are never queued; the scope change in
            // tick queues what lies in render distance.
            if (active()) queue.add(chunk.getPos().pack());
        });
        // Deferred with execute so the save and texture release run on the client thread.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> mc.execute(N10Map::saveAndClear));
    }

    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.player;
        net.minecraft.client.multiplayer.ClientLevel level = mc.level;
        if (!active() || player == null || level == null) return;

        String dim = N10World.dimension(mc);
        // The shading strength is part of the scope, so changing it rebuilds the map.
        String scope = N10World.worldKey(mc) + "|" + dim + "|" + N10Config.INSTANCE.mapShading;
        // Changing the world, the dimension or mapShading lands here and rebuilds the map.
        if (!scope.equals(regionsFor)) {
            // saveAndClear must run before the queue is refilled, because it empties the queue and
            // resets regionsFor. A scope always contains "|", so it never equals the empty reset
            // value.
            saveAndClear(); // flush and drop whatever belongs to the old scope
            N10BlockColors.clear();
            regionsFor = scope;
            caveValid = false;
            // Queue every chunk within render distance.
            int r = mc.options.getEffectiveRenderDistance();
            ChunkPos c = ChunkPos.containing(player.blockPosition());
            for (int dx = -r; dx <= r; dx++)
                for (int dz = -r; dz <= r; dz++)
                    queue.add(ChunkPos.pack(c.x() + dx, c.z() + dz));
        }

        // Live updating: every 40 ticks the 5x5 chunks around the player are rescanned,
        // so changes near the player show up on the map.
        if (player.tickCount % 40 == 0) {
            ChunkPos c = ChunkPos.containing(player.blockPosition());
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++)
                    queue.add(ChunkPos.pack(c.x() + dx, c.z() + dz));
        }

        // At most five chunks are mapped per tick; the rest stay queued in insertion order.
        int budget = 5;
        Iterator<Long> it = queue.iterator();
        while (it.hasNext() && budget > 0) {
            long packed = it.next();
            // The entry is removed before mapping, so an unloaded chunk is dropped without
            // spending budget. It is queued again when it loads.
            it.remove();
            net.minecraft.world.level.chunk.LevelChunk chunk =
                    level.getChunkSource().getChunk(ChunkPos.getX(packed), ChunkPos.getZ(packed),
                            net.minecraft.world.level.chunk.status.ChunkStatus.FULL, false);
            if (chunk == null) continue; // not loaded
            mapChunk(level, chunk, dim);
            budget--;
        }
        updateCave(mc, level, player);

        // Periodic flush, so a crash does not cost what was explored in the session.
        if (System.currentTimeMillis() - lastSave > 30_000) {
            lastSave = System.currentTimeMillis();
            save(false);
        }
    }

    /** Writes all dirty regions, then releases every region and empties the queue. */
    public static void saveAndClear() {
        save(true);
        for (Map<Long, Region> m : regions) {
            for (Region r : m.values()) r.release();
            m.clear();
        }
        queue.clear();
        regionsFor = "";
    }

    private static void save(boolean all) {
        Minecraft mc = Minecraft.getInstance();
        long now = System.currentTimeMillis();
        for (Map<Long, Region> m : regions) {
            Iterator<Region> it = m.values().iterator();
            while (it.hasNext()) {
                Region r = it.next();
                // Only dirty regions are written.
                if (r.diskDirty) {
                    try {
                        Path dir = folder(mc, r.dim, r.mode);
                        Files.createDirectories(dir);
                        r.image.writeToFile(dir.resolve("r." + r.rx + "." + r.rz + ".png"));
                        // diskDirty is cleared only after a successful write, so a failed region
                        // is written again on the next save.
                        r.diskDirty = false;
                    } catch (Exception e) {
                        N10Custom.LOGGER.warn("Could not save map region {} {}", r.rx, r.rz, e);
                    }
                }
                // Release what has not been used for a minute and is written, texture included.
                if (!all && !r.diskDirty && now - r.lastUse > 60_000) {
                    r.release();
                    it.remove();
                }
            }
        }
    }

    /** Returns a region from memory, from disk, or (with {@code create}) a fresh one;
     *  every access refreshes its lastUse stamp. */
    static Region region(int mode, int rx, int rz, boolean create) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return null;
        long k = key(rx, rz);
        Region r = regions[mode].get(k);
        // Refreshing lastUse here is what keeps visible regions from being evicted by save().
        if (r != null) { r.lastUse = System.currentTimeMillis(); return r; }
        String dim = N10World.dimension(mc);
        Path file = folder(mc, dim, mode).resolve("r." + rx + "." + rz + ".png");
        NativeImage img = null;
        // Disk reads for display are capped per frame; reads for mapping are not.
        if (Files.exists(file) && (create || loadsThisFrame < 3)) {
            loadsThisFrame++;
            try (InputStream in = Files.newInputStream(file)) {
                img = NativeImage.read(in);
            } catch (Exception e) {
                N10Custom.LOGGER.warn("Broken map region {}, starting fresh", file, e);
            }
        }
        if (img == null) {
            // A missing or unreadable file yields no region for display. For mapping it yields a
            // blank image that later overwrites the broken file on save.
            if (!create) return null;
            img = new NativeImage(REGION, REGION, true);
        }
        r = new Region(dim, mode, rx, rz, img);
        regions[mode].put(k, r);
        return r;
    }

    /** Column top of a chunk from the WORLD_SURFACE heightmap; under a ceiling the first
     *  block below the first air gap beneath y 120. */
    private static int surfaceY(net.minecraft.client.multiplayer.ClientLevel level,
                                net.minecraft.world.level.chunk.LevelChunk chunk,
                                int lx, int lz, int x, int z) {
        if (level.dimensionType().hasCeiling()) {
            net.minecraft.core.BlockPos.MutableBlockPos p =
                    new net.minecraft.core.BlockPos.MutableBlockPos(x, Math.min(120, level.getMaxY() - 1), z);
            while (p.getY() > level.getMinY() && !chunk.getBlockState(p).isAir()) p.move(0, -1, 0);
            while (p.getY() > level.getMinY() && chunk.getBlockState(p).isAir()) p.move(0, -1, 0);
            return p.getY();
        }
        return chunk.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, lx, lz);
    }

    /** Display styles; the index is the map mode. */
    public static final String[] MODES = {"Texturen", "Klassisch", "Topografie", "Biome"};
    /**
     * Clamps the configured mode to 0..3, so an out-of-range setting cannot index past the region
     * layers.
     */
    static int mode() { return Math.max(0, Math.min(MODES.length - 1, N10Config.INSTANCE.mapMode)); }

    /**
     * Vanilla MapColor palette: on land the height compared with the north neighbor picks
     * the brightness, in water the depth of the water column does.
     */
    private static int classicColor(ClientLevel level, BlockState state, BlockPos p, int y, int northY, int depth) {
        MapColor color = state.getMapColor(level, p);
        // Returns 0 for blocks without a map color, so the pixel is left as it was. Otherwise the
        // alpha byte is forced to opaque.
        if (color == MapColor.NONE) return 0;
        MapColor.Brightness b;
        if (depth > 0) {
            // Depth 1 is HIGH, 2-4 NORMAL, 5-9 LOW, and 10 or more LOWEST.
            b = depth < 2 ? MapColor.Brightness.HIGH
                    : depth < 5 ? MapColor.Brightness.NORMAL
                    : depth < 10 ? MapColor.Brightness.LOW : MapColor.Brightness.LOWEST;
        } else {
            b = y > northY ? MapColor.Brightness.HIGH
                    : y < northY ? MapColor.Brightness.LOW : MapColor.Brightness.NORMAL;
        }
        return color.calculateARGBColor(b) | 0xFF000000;
    }

    /** Height gradient from green lowlands over brown to white peaks. Water darkens
     *  continuously with depth. */
    private static int topoColor(int y, int depth) {
        // Depth 12 gives t = 0.5. From depth 24 on it is the full dark blue.
        if (depth > 0) return N10BlockColors.mix(0x5FA8E8, 0x123A7A, Math.min(1f, depth / 24f));
        int[][] stops = {{40, 0x2E7D32}, {63, 0x66BB6A}, {80, 0xD4E157}, {100, 0xFBC02D},
                {130, 0x8D6E63}, {170, 0xBDBDBD}, {220, 0xFFFFFF}};
        if (y <= stops[0][0]) return stops[0][1];
        for (int i = 1; i < stops.length; i++) {
            if (y <= stops[i][0]) {
                // Linear between the stops around y. At y = 71: t = (71-63)/(80-63) ≈ 0.47 between
                // the two greens. At or below y 40 the first stop holds, above 220 white.
                float t = (float) (y - stops[i - 1][0]) / (stops[i][0] - stops[i - 1][0]);
                return N10BlockColors.mix(stops[i - 1][1], stops[i][1], t);
            }
        }
        return 0xFFFFFF;
    }

    /**
     * Color of one column in the given mode: Texturen blends the bed under water with the
     * water color, Klassisch uses the MapColor palette, Topografie the height gradient with
     * contour lines, Biome the biome blend colors. Returns 0 when nothing is found.
     */
    private static int columnColor(ClientLevel level, LevelChunk chunk, int mode,
                                   int x, int y, int z, int northY, int westY) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, y, z);
        BlockState state = chunk.getBlockState(p);
        // Step down up to four blocks past air and, in Texturen mode only, past dry blocks
        // without a block color.
        for (int i = 0; i < 4 && p.getY() > level.getMinY()
                && (state.isAir()
                || (mode == 0 && N10BlockColors.color(level, state, p) < 0
                    && state.getFluidState().isEmpty())); i++) {
            p.move(0, -1, 0);
            state = chunk.getBlockState(p);
        }
        if (state.isAir()) return 0;

        FluidState fluid = state.getFluidState();
        // Only fluids with the WATER map color count as water; any other fluid is colored like a
        // solid block.
        boolean water = !fluid.isEmpty() && state.getMapColor(level, p) == MapColor.WATER;

        int depth = 0;
        BlockPos.MutableBlockPos ground = p.mutable();
        if (water) {
            // Counts the fluid blocks below the surface, capped at 30. ground ends on the first
            // non-fluid block, the bed, or on the world bottom.
            while (depth < 30 && ground.getY() > level.getMinY()
                    && !chunk.getBlockState(ground).getFluidState().isEmpty()) {
                ground.move(0, -1, 0);
                depth++;
            }
        }

        if (mode == 1) return classicColor(level, state, p, p.getY(), northY, water ? depth : 0);
        if (mode == 2) {
            int rgb = topoColor(p.getY(), water ? depth : 0);
            // Contour lines: darken where the column crosses an 8-block height step
            // against its north or west neighbor.
            if (!water && (Math.floorDiv(y, 8) != Math.floorDiv(northY, 8)
                    || Math.floorDiv(y, 8) != Math.floorDiv(westY, 8)))
                rgb = N10BlockColors.shade(rgb, 0.62f);
            return 0xFF000000 | rgb;
        }
        if (mode == 3) {
            // Biome blend color with half-strength relief.
            int rgb = water ? BiomeColors.getAverageWaterColor(level, p)
                    : BiomeColors.getAverageGrassColor(level, p);
            return 0xFF000000 | N10BlockColors.shade(rgb, reliefFactor(y, northY, westY, 0.5f));
        }
        int rgb;
        if (water) {
            // The bed shows through and fades into the water color with depth.
            int bottom = N10BlockColors.color(level, chunk.getBlockState(ground), ground);
            int waterRgb = N10BlockColors.water(level, p);
            // Depth 1 gives t = 0.45. From depth 8 on, t is held at 0.92.
            float t = Math.min(0.92f, 0.38f + depth * 0.07f); // shallow water keeps the bed visible
            rgb = bottom < 0 ? waterRgb : N10BlockColors.mix(bottom, waterRgb, t);
            // The factor runs from 1.05 down to a floor of 0.70, reached at depth 24. At depth 10
            // it is 0.90.
            rgb = N10BlockColors.shade(rgb, 1.05f - Math.min(0.35f, depth * 0.015f));
        } else {
            rgb = N10BlockColors.color(level, state, p);
            if (rgb < 0) {
                // No block color: fall back to the classic palette.
                return classicColor(level, state, p, p.getY(), northY, 0);
            }
            rgb = N10BlockColors.shade(rgb, reliefFactor(p.getY(), northY, westY,
                    N10Config.INSTANCE.mapShading));
        }
        return 0xFF000000 | rgb;
    }

    // Brightness factor from the summed slope towards the north and west neighbors.
    private static float reliefFactor(int y, int northY, int westY, float strength) {
        int slope = (y - northY) + (y - westY);
        // Clamping to ±6 bounds the factor to 1 ± 0.33·strength. For y=70, north 68 and west 69,
        // slope is 3 and the factor is 1.165 at strength 1.
        slope = Math.max(-6, Math.min(6, slope));
        return 1f + slope * 0.055f * strength;
    }

    private static void mapChunk(ClientLevel level, LevelChunk chunk, String dim) {
        ChunkPos cp = chunk.getPos();
        int bx = cp.getMinBlockX();
        int bz = cp.getMinBlockZ();
        int rx = Math.floorDiv(bx, REGION);
        int rz = Math.floorDiv(bz, REGION);
        // Chunk corners are multiples of 16 and REGION is 128, so a chunk never straddles two
        // regions. For bx = -16: rx = -1 and ox = 112.
        int ox = Math.floorMod(bx, REGION);
        int oz = Math.floorMod(bz, REGION);

        // A 17x17 height buffer: row 0 and column 0 hold the heights of the north and
        // west neighbors outside the chunk, the rest the chunk's own columns.
        int[] heights = new int[17 * 17];
        boolean ceiling = level.dimensionType().hasCeiling();
        for (int i = -1; i < 16; i++) {
            // Minus one so a neighbor height is the Y of the top block, the same scale surfaceY
            // gives the chunk's own columns. At i = -1 both loops write the unused corner at index
            // 0.
            heights[0 + i + 1] = ceiling ? 0 : level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, bx + i, bz - 1) - 1;
            heights[(i + 1) * 17 + 0] = ceiling ? 0 : level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, bx - 1, bz + i) - 1;
        }
        for (int lz = 0; lz < 16; lz++)
            for (int lx = 0; lx < 16; lx++)
                heights[(lz + 1) * 17 + (lx + 1)] = surfaceY(level, chunk, lx, lz, bx + lx, bz + lz);

        // Under a ceiling the outer ring copies the chunk's own edge columns.
        if (ceiling) {
            // Copying the edge makes the border slopes zero, so no relief or contour is drawn
            // against the unknown neighbor.
            for (int i = 1; i < 17; i++) {
                heights[i] = heights[17 + i];
                heights[i * 17] = heights[i * 17 + 1];
            }
        }

        // Every style is baked from the same chunk pass.
        for (int mode = 0; mode < MODES.length; mode++) {
            Region r = region(mode, rx, rz, true);
            if (r == null) continue;
            boolean changed = false;
            for (int lz = 0; lz < 16; lz++) {
                for (int lx = 0; lx < 16; lx++) {
                    int h = heights[(lz + 1) * 17 + (lx + 1)];
                    int col = columnColor(level, chunk, mode, bx + lx, h, bz + lz,
                            heights[lz * 17 + (lx + 1)], heights[(lz + 1) * 17 + lx]);
                    // Only pixels whose value changes are written.
                    if (col != 0 && r.image.getPixel(ox + lx, oz + lz) != col) {
                        r.image.setPixel(ox + lx, oz + lz, col);
                        changed = true;
                    }
                }
            }
            if (changed) { r.gpuDirty = true; r.diskDirty = true; }
        }
    }

    /**
     * Saves and drops all loaded regions and the cached block colors; regions are loaded
     * or mapped again as needed.
     */
    public static void rebuild() {
        saveAndClear();
        N10BlockColors.clear();
    }

    /**
     * Underground = no sky light at eye level and more than four blocks below the surface
     * height. Never true in dimensions with a ceiling.
     */
    public static boolean underground(Minecraft mc) {
        LocalPlayer p = mc.player;
        if (p == null || mc.level == null || mc.level.dimensionType().hasCeiling()) return false;
        BlockPos head = BlockPos.containing(p.getEyePosition());
        // The 4-block margin keeps a dark spot just under the surface from counting as
        // underground.
        return mc.level.getLightEngine().getLayerListener(net.minecraft.world.level.LightLayer.SKY)
                .getLightValue(head) == 0
                && head.getY() < mc.level.getHeight(
                net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, head.getX(), head.getZ()) - 4;
    }

    /**
     * Cave map: a 96x96 top-down image around the player, rewritten row by row each tick.
     * Each column is scanned downward from two blocks above the player for the first air
     * block with a floor; the floor color darkens with depth below the player.
     */
    private static final int CAVE = 96;
    private static void updateCave(Minecraft mc, ClientLevel level, LocalPlayer player) {
        if (!N10Config.INSTANCE.mapCaveMode || !underground(mc)) {
            caveValid = false;
            return;
        }
        if (caveImage == null) {
            caveImage = new NativeImage(CAVE, CAVE, true);
            caveTexture = new DynamicTexture(() -> "n10 cave map", caveImage);
            mc.getTextureManager().register(CAVE_ID, caveTexture);
        }
        BlockPos pos = player.blockPosition();
        // Recenter and clear only after moving more than 12 blocks sideways or 3 vertically;
        // smaller moves keep filling the current image.
        if (!caveValid || Math.abs(pos.getX() - caveCenterX) > 12
                || Math.abs(pos.getZ() - caveCenterZ) > 12
                || Math.abs(pos.getY() - caveY) > 3) {
            caveCenterX = pos.getX();
            caveCenterZ = pos.getZ();
            caveY = pos.getY();
            caveRow = 0;
            caveValid = true;
            caveImage.fillRect(0, 0, CAVE, CAVE, 0);
        }
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // At 12 rows per tick the whole 96-row image is rewritten every 8 ticks. After a recenter,
        // rows not yet scanned stay transparent.
        for (int n = 0; n < 12; n++) { // 12 of 96 rows per tick
            int z = caveCenterZ - CAVE / 2 + caveRow;
            for (int i = 0; i < CAVE; i++) {
                int x = caveCenterX - CAVE / 2 + i;
                int col = 0;
                p.set(x, caveY + 2, z);
                // Scans 20 blocks down from caveY+2, so floors down to about 18 blocks below the
                // player can be found.
                for (int d = 0; d < 20; d++) {
                    BlockState here = level.getBlockState(p);
                    // Looking for an air block with a solid floor below it.
                    if (!here.isAir()) { p.move(0, -1, 0); continue; }
                    BlockPos below = p.below();
                    BlockState floor = level.getBlockState(below);
                    if (!floor.isAir()) {
                        MapColor mcol = floor.getMapColor(level, below);
                        // A floor without a map color is skipped and the scan continues below it.
                        if (mcol != MapColor.NONE) {
                            // A player standing on the floor gives depth 1 and the bright factor
                            // 1.10. Depth 2-4 gives 0.90, deeper gives 0.70.
                            int depth = caveY - below.getY();
                            int rgb = mode() == 0
                                    ? N10BlockColors.color(level, floor, below) : -1;
                            if (rgb < 0) rgb = mcol.calculateARGBColor(MapColor.Brightness.NORMAL) & 0xFFFFFF;
                            col = 0xFF000000 | N10BlockColors.shade(rgb,
                                    depth <= 1 ? 1.10f : depth <= 4 ? 0.90f : 0.70f);
                            break;
                        }
                    }
                    p.move(0, -1, 0);
                }
                // No floor found for this column: draw it dark.
                caveImage.setPixel(i, caveRow, col == 0 ? 0xFF101014 : col);
            }
            caveRow = (caveRow + 1) % CAVE;
        }
        caveGpuDirty = true;
    }

    // --- drawing --------------------------------------------------------------------------

    /** Resets the per-frame upload and load budgets. Call once per frame before drawing. */
    public static void beginFrame() { uploadsThisFrame = 0; loadsThisFrame = 0; }

    /** Fully opaque entry point. */
    public static void draw(GuiGraphicsExtractor g, double cx, double cz, float sx, float sy,
                            float blocksPerPixel, float rotation, int halfW, int halfH, boolean cave) {
        draw(g, cx, cz, sx, sy, blocksPerPixel, rotation, halfW, halfH, cave, 1f);
    }

    /**
     * Draws the map with world position (cx,cz) at screen position (sx,sy), rotated by
     * {@code rotation} degrees.
     *
     * @param blocksPerPixel world blocks per screen pixel. Regions outside the view are
     *        skipped, so the cost stays proportional to what is on screen.
     */
    public static void draw(GuiGraphicsExtractor g, double cx, double cz, float sx, float sy,
                            float blocksPerPixel, float rotation, int halfW, int halfH, boolean cave,
                            float opacity) {
        // The shift binds tighter than |, so only the alpha byte varies. Opacity 0.5 gives alpha
        // 128 on a white tint.
        int tint = Math.round(Math.max(0, Math.min(1, opacity)) * 255) << 24 | 0xFFFFFF;
        // One world block per source pixel; the pose scale does the zoom.
        float scale = 1f / blocksPerPixel;

        g.pose().pushMatrix();
        g.pose().translate(sx, sy);
        if (rotation != 0) g.pose().rotate((float) Math.toRadians(rotation));
        // Scaling happens after translate and rotate, so later offsets are in world blocks. At 2
        // blocks per pixel a 128-block region covers 64 screen pixels.
        g.pose().scale(scale, scale);

        if (cave && caveValid && caveTexture != null) {
            // The cave image is placed around its scan center.
            if (caveGpuDirty) { caveTexture.upload(); caveGpuDirty = false; }
            float ox = (float) (caveCenterX - CAVE / 2 - cx);
            float oz = (float) (caveCenterZ - CAVE / 2 - cz);
            g.pose().translate(ox, oz);
            g.blit(RenderPipelines.GUI_TEXTURED, CAVE_ID, 0, 0, 0f, 0f, CAVE, CAVE, CAVE, CAVE, tint);
            // Pops the matrix pushed above, keeping the pose stack balanced on this early return.
            g.pose().popMatrix();
            return;
        }

        // Range of regions the visible area can touch, with one block of margin.
        double reach = Math.hypot(halfW, halfH) * blocksPerPixel + 1.0;
        int rx0 = (int) Math.floor((cx - reach) / REGION);
        int rx1 = (int) Math.floor((cx + reach) / REGION);
        int rz0 = (int) Math.floor((cz - reach) / REGION);
        int rz1 = (int) Math.floor((cz + reach) / REGION);

        for (int rx = rx0; rx <= rx1; rx++) {
            for (int rz = rz0; rz <= rz1; rz++) {
                Region r = region(mode(), rx, rz, false);
                if (r == null) continue; // unexplored, or its load waits for a later frame
                r.ensureTexture();
                // At most six uploads per frame; regions past the cap keep gpuDirty and upload on
                // later frames.
                if (r.gpuDirty && uploadsThisFrame < 6) {
                    r.texture.upload();
                    r.gpuDirty = false;
                    uploadsThisFrame++;
                }

                float ox = (float) (rx * REGION - cx);
                float oz = (float) (rz * REGION - cz);
                g.pose().pushMatrix();
                g.pose().translate(ox, oz);
                g.blit(RenderPipelines.GUI_TEXTURED, r.id, 0, 0, 0f, 0f, REGION, REGION, REGION, REGION, tint);
                g.pose().popMatrix();
            }
        }
        g.pose().popMatrix();
    }

    /** 0..150 — darkening for night time, 0 during the day. */
    public static int nightAlpha(Minecraft mc) {
        if (!N10Config.INSTANCE.mapDayNight || mc.level == null || mc.level.dimensionType().hasCeiling()) return 0;
        // floorMod keeps t in 0..23999 even for negative clock values. At t = 12900, night is 0.5
        // and the alpha is 75.
        long t = Math.floorMod(mc.level.getDefaultClockTime(), 24000L);
        // Dusk 12000-13800, full night until 22200, dawn until 24000.
        float night;
        if (t < 12000) night = 0;
        else if (t < 13800) night = (t - 12000) / 1800f;
        else if (t < 22200) night = 1;
        else night = (24000 - t) / 1800f;
        return Math.round(night * 150);
    }

    public static int loadedRegions() {
        int n = 0;
        for (Map<Long, Region> m : regions) n += m.size();
        return n;
    }
}
