/*
 * Draws a HUD minimap tile around the local player, either square or circular, with an optional
 * info block below it. draw() reads its settings from N10Config.INSTANCE and gets the tile
 * position from N10Hud.place. It then paints the frame, the N10Map terrain, an optional night tint
 * and an optional chunk grid. After that come waypoint markers, nearby living entities, the
 * compass letters, the centre arrow and the info lines. Every world offset is divided by
 * blocks-per-pixel and then turned by the same angle through rotate(), so markers, entities and
 * letters follow the map rotation.
 */
package de.n10.custom;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Minimap: runde oder rechteckige Kachel, optional mitrotierend,
 * mit Markern, Entity-Punkten und Info-Zeilen darunter.
 */
public final class N10Minimap {
    private N10Minimap() {}

    /**
     * Index i is drawn at i*90 degrees clockwise from the top, so the order must match that loop;
     * index 0 gets the red tint.
     */
    private static final String[] COMPASS = {"N", "O", "S", "W"};

    /** Sichtbare Waypoints der aktuellen Dimension, optional mit Todespunkten. */
    static List<N10Config.Waypoint> markers(Minecraft mc, boolean includeDeaths) {
        // Waypoints must be visible and in the current dimension. Death points are looked up by
        // world key, get an empty list when none exist, and are filtered by dimension only.
        var c = N10Config.INSTANCE;
        java.util.List<N10Config.Waypoint> out = new java.util.ArrayList<>();
        String dim = N10World.dimension(mc);
        if (c.waypoints) {
            for (var w : N10World.waypoints(mc)) if (w.visible && dim.equals(w.dimension)) out.add(w);
        }
        if (includeDeaths && c.deathPoint) {
            for (var w : c.deathHistoryByWorld.getOrDefault(N10World.worldKey(mc), java.util.List.of()))
                if (dim.equals(w.dimension)) out.add(w);
        }
        return out;
    }
    /**
     * Death entries are told apart only by this name prefix; marker() draws them as a glyph, and
     * draw() skips name labels for them.
     */
    static boolean isDeath(N10Config.Waypoint w) { return w.name.startsWith("☠"); }

    /** Pfeil aus 8 Zeilen: farbiger Kern in schwarzer Kontur. */
    static void arrow(GuiGraphicsExtractor g, float x, float y, float angle, float size, int color) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().rotate((float) Math.toRadians(angle));
        g.pose().scale(size, size);
        for (int pass = 0; pass < 2; pass++) {
            int col = pass == 0 ? 0xFF000000 : color;
            int grow = pass == 0 ? 1 : 0;
            for (int row = 0; row < 8; row++) {
                int hw = row / 2 + grow;
                if (row >= 6) hw = (7 - row) + 1 + grow;
                g.fill(-hw, -4 + row - grow, hw + 1, -3 + row + grow, col);
            }
        }
        g.pose().popMatrix();
    }

    /** Waypoint-Marker: Raute mit dunklem Rand, Todespunkte als Totenkopf. */
    static void marker(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font,
                       N10Config.Waypoint w, float x, float y, boolean small) {
        // The alpha byte is forced opaque, so a stored colour without alpha still shows.
        int col = 0xFF000000 | w.color;
        int ix = Math.round(x), iy = Math.round(y);
        // A death point ignores the small flag and always draws the same glyph.
        if (isDeath(w)) {
            g.text(font, "☠", ix - 3, iy - 4, 0xFFFF5050, true);
            return;
        }
        // The outline diamond with radius r+1 is drawn first, and the core then covers all of it
        // but a 1 px rim; for r=3 the rows span -4..4 with half-widths 0..4..0.
        int r = small ? 2 : 3;
        for (int i = -r - 1; i <= r + 1; i++) { // Rand
            int hw = (r + 1) - Math.abs(i);
            g.fill(ix - hw, iy + i, ix + hw + 1, iy + i + 1, 0xFF000000);
        }
        for (int i = -r; i <= r; i++) { // Kern
            int hw = r - Math.abs(i);
            g.fill(ix - hw, iy + i, ix + hw + 1, iy + i + 1, col);
        }
    }

    /** Rotiert (dx, dz) um rad. */
    static float[] rotate(float x, float y, double rad) {
        if (rad == 0) return new float[] {x, y};
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        return new float[] {x * cos - y * sin, x * sin + y * cos};
    }

    /** Klemmt Punkte außerhalb der Kachel auf ihren Rand (rund/eckig). */
    private static float[] clampToEdge(float[] d, float edge, boolean round, boolean[] outside) {
        if (round) {
            float len = (float) Math.hypot(d[0], d[1]);
            outside[0] = len > edge;
            return outside[0] ? new float[] {d[0] / len * edge, d[1] / len * edge} : d;
        }
        outside[0] = Math.abs(d[0]) > edge || Math.abs(d[1]) > edge;
        if (!outside[0]) return d;
        float k = edge / Math.max(Math.abs(d[0]), Math.abs(d[1]));
        return new float[] {d[0] * k, d[1] * k};
    }

    /** Info-Zeilen (Koordinaten/Biom/Uhrzeit) nach Config. */
    private static java.util.List<Component> infoLines(Minecraft mc, LocalPlayer p) {
        var c = N10Config.INSTANCE;
        var lines = new java.util.ArrayList<Component>();
        if (c.minimapCoords) lines.add(Component.literal(p.getBlockX() + ", " + p.getBlockY() + ", " + p.getBlockZ()));
        // The biome line is skipped when the biome holder has no key.
        if (c.minimapBiome && mc.level != null) {
            mc.level.getBiome(p.blockPosition()).unwrapKey().ifPresent(k ->
                    lines.add(Component.translatable(k.identifier().toLanguageKey("biome")).withStyle(s -> s.withColor(0xA5D6A7))));
        }
        if (c.minimapTime && mc.level != null) {
            // The offset makes tick 0 read 06:00, and floorMod keeps the result in 0..23999. For
            // example, clock 1500 gives 7500, which is hour 7 and minute 500*60/1000=30, so 07:30.
            long t = Math.floorMod(mc.level.getDefaultClockTime() + 6000, 24000);
            lines.add(Component.literal(String.format("☀ %02d:%02d", t / 1000, (t % 1000) * 60 / 1000))
                    .withStyle(s -> s.withColor(0xFFD54F)));
        }
        return lines;
    }

    /** Zeichnet die Minimap. Liefert die belegte Screen-Box {x, y, w, h}. */
    public static int[] draw(GuiGraphicsExtractor g, boolean preview) {
        var c = N10Config.INSTANCE;
        var mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (!c.enabled || !c.mapEnabled || !(c.minimapHud.enabled || preview) || p == null) return null;

        var font = mc.font;
        // The side is at least 40 px no matter what the config says.
        int base = Math.max(40, c.minimapSize);
        var info = infoLines(mc, p);
        int infoH = info.size() * 10;
        // The unscaled size, plus the info block and a 3 px gap, goes to N10Hud.place; the drawn
        // side s is scaled afterwards.
        int[] size = {base, base + (infoH > 0 ? infoH + 3 : 0)};
        int[] at = N10Hud.place(c.minimapHud, size);
        int s = Math.round(base * c.minimapHud.scale);
        int x0 = at[0], y0 = at[1];
        int x1 = x0 + s, y1 = y0 + s;

        // Shape 1 means round; any other value draws a square.
        boolean round = c.minimapShape == 1;
        float cx = x0 + s / 2f, cy = y0 + s / 2f, radius = s / 2f;

        // Rahmen (konfigurierbar: Verlauf/schlicht/aus)
        if (c.minimapBorder != 2) {
            if (round) {
                circle(g, cx, cy, radius + 2f, 0xFF2E2E3A);
                if (c.minimapBorder == 0) ring(g, cx, cy, radius + 1.5f);
            } else {
                N10Style.panel(g, x0 - 2, y0 - 2, x1 + 2, y1 + 2);
                if (c.minimapBorder == 0) N10Style.rainbow(g, x0 - 1, x1 + 1, y0 - 2, 1);
            }
        }

        float yaw = p.getYRot();
        // Nord = -Z: Gierwinkel um 180° versetzt
        float rotation = c.minimapRotate ? -(yaw + 180f) : 0f;
        // Dividing by the HUD scale keeps the covered world area fixed when the tile grows; zoom 2
        // at scale 2 gives 1 block per pixel.
        float bpp = c.minimapZoom / c.minimapHud.scale;
        boolean cave = c.mapCaveMode && N10Map.underground(mc);
        // Cave mode turns the night tint off.
        int night = cave ? 0 : N10Map.nightAlpha(mc);

        // rund: in 2-px-Streifen zeichnen, jeder mit eigener Scissor-Box,
        // da Scissor nur achsenparallel schneiden kann
        if (round) {
            // dy is measured at each strip's middle row. With radius 50 and dy=40 the half-chord
            // is sqrt(2500-1600)=30, so the strip spans cx±30.
            for (int y = y0; y < y1; y += 2) {
                float dy = (y + 1) - cy;
                int chord = (int) Math.floor(Math.sqrt(Math.max(0f, radius * radius - dy * dy)));
                if (chord <= 0) continue;
                g.enableScissor((int) cx - chord, y, (int) cx + chord, y + 2);
                g.fill((int) cx - chord, y, (int) cx + chord, y + 2, 0xFF0A0A0E);
                // The map is drawn for every strip; the scissor keeps only that strip's slice.
                N10Map.draw(g, p.getX(), p.getZ(), cx, cy, bpp, rotation, s / 2, s / 2,
                        cave, c.minimapOpacity);
                // The night value becomes the alpha byte over a fixed dark colour.
                if (night > 0) g.fill((int) cx - chord, y, (int) cx + chord, y + 2, (night << 24) | 0x50818);
                g.disableScissor();
            }
        } else {
            g.enableScissor(x0, y0, x1, y1);
            g.fill(x0, y0, x1, y1, 0xFF0A0A0E); // Kachel-Grund
            N10Map.draw(g, p.getX(), p.getZ(), cx, cy, bpp, rotation, s / 2, s / 2, cave, c.minimapOpacity);
            if (night > 0) g.fill(x0, y0, x1, y1, (night << 24) | 0x50818);
            // Chunk-Raster (16er Linien, nur ohne Rotation und bei naher Zoomstufe)
            if (c.minimapChunkGrid && !c.minimapRotate && bpp <= 2f) {
                // The start is the left world edge rounded down to a multiple of 16. Player x=100
                // with s=96 and bpp=1 gives 52, which rounds down to 48, and lines then follow at
                // 48, 64 and so on while below 148.
                for (int wx = (int) Math.floor((p.getX() - s / 2f * bpp) / 16) * 16;
                     wx < p.getX() + s / 2f * bpp; wx += 16) {
                    int sx = Math.round(cx + (float) ((wx - p.getX()) / bpp));
                    g.fill(sx, y0, sx + 1, y1, 0x30FFFFFF);
                }
                for (int wz = (int) Math.floor((p.getZ() - s / 2f * bpp) / 16) * 16;
                     wz < p.getZ() + s / 2f * bpp; wz += 16) {
                    int sy = Math.round(cy + (float) ((wz - p.getZ()) / bpp));
                    g.fill(x0, sy, x1, sy + 1, 0x30FFFFFF);
                }
            }
            g.disableScissor();
        }
        // The glyph in the lower-left corner shows that cave mode is active.
        if (cave) g.text(font, "⛏", x0 + 3, y1 - 11, 0xFFB0B0B8, true);

        double rad = Math.toRadians(rotation);
        // The 4 px inset keeps a full-size marker (outline radius 4) inside the tile.
        float edge = radius - 4f;
        // This is a one-element array written by clampToEdge and reused for each marker.
        boolean[] outside = new boolean[1];

        // Waypoints (inkl. Tod-Historie) + Totenmarker
        for (var w : markers(mc, true)) {
            // The +0.5 centres the marker on its block.
            float[] d = clampToEdge(rotate((float) ((w.x + 0.5 - p.getX()) / bpp),
                    (float) ((w.z + 0.5 - p.getZ()) / bpp), rad), edge, round, outside);
            // A clamped marker is drawn at the smaller size.
            marker(g, font, w, cx + d[0], cy + d[1], outside[0]);
            // Namen über dem Marker
            if (c.minimapWaypointNames && !outside[0] && !isDeath(w)) {
                g.pose().pushMatrix();
                g.pose().translate(cx + d[0], cy + d[1] - 10f);
                g.pose().scale(0.6f, 0.6f);
                g.text(font, w.name, -font.width(w.name) / 2, 0, 0xFF000000 | w.color, true);
                g.pose().popMatrix();
            }
        }

        // Entities
        if (mc.level != null && (c.minimapPlayers || c.minimapMobs)) {
            for (var e : mc.level.entitiesForRendering()) {
                if (e == p || !(e instanceof LivingEntity) || e.isInvisibleTo(p)) continue;
                boolean isPlayer = e instanceof Player;
                if (isPlayer ? !c.minimapPlayers : !c.minimapMobs) continue;
                float[] d = rotate((float) ((e.getX() - p.getX()) / bpp),
                        (float) ((e.getZ() - p.getZ()) / bpp), rad);
                // Unlike waypoints, entities beyond the edge are dropped instead of pinned.
                boolean off = round ? Math.hypot(d[0], d[1]) > edge : Math.abs(d[0]) > edge || Math.abs(d[1]) > edge;
                if (off) continue;
                if (isPlayer) {
                    // Other players get a small arrow, turned by their own yaw plus the map
                    // rotation.
                    arrow(g, cx + d[0], cy + d[1], e.getYRot() + 180f + rotation, 0.6f, 0xFF55AAFF);
                } else {
                    // Enemy mobs are red and all others green, shown as a 1 px dot on a 3x3 black
                    // square.
                    int col = e instanceof net.minecraft.world.entity.monster.Enemy ? 0xFFFF4040 : 0xFF66DD66;
                    int ix = Math.round(cx + d[0]), iy = Math.round(cy + d[1]);
                    g.fill(ix - 1, iy - 1, ix + 2, iy + 2, 0xFF000000);
                    g.fill(ix, iy, ix + 1, iy + 1, col);
                }
            }
        }

        // Himmelsrichtungen am Rand
        if (c.minimapCompassLetters) {
            for (int i = 0; i < 4; i++) {
                // Angle 0 points straight up (sin, -cos), and adding rad makes the letters follow
                // the rotated map.
                double a = Math.toRadians(i * 90) + rad;
                float lx = cx + (float) Math.sin(a) * (radius - 5f);
                float ly = cy - (float) Math.cos(a) * (radius - 5f);
                int col = i == 0 ? 0xFFFF5050 : 0xFFE0E0E8;
                g.text(font, COMPASS[i], Math.round(lx) - font.width(COMPASS[i]) / 2 + 1,
                        Math.round(ly) - 4, col, true);
            }
        }

        // Spielerpfeil in der Mitte
        arrow(g, cx, cy, c.minimapRotate ? 0f : yaw + 180f, 0.9f, 0xFFFFFFFF);

        // Info-Zeilen darunter
        int ty = y1 + 4;
        // The lines are centred on the drawn side s and start 4 px below the tile.
        for (var line : info) {
            g.text(font, line, x0 + (s - font.width(line)) / 2, ty, 0xFFE0E0E8, true);
            ty += 10;
        }
        // The height uses the same formula as size[1], but with the scaled side.
        return new int[] {x0, y0, s, s + (infoH > 0 ? infoH + 3 : 0)};
    }

    /**
     * Fills the disc line by line, sampling each row at its centre (y+0.5).
     */
    private static void circle(GuiGraphicsExtractor g, float cx, float cy, float r, int color) {
        for (int y = (int) Math.floor(cy - r); y < cy + r; y++) {
            float dy = (y + 0.5f) - cy;
            int chord = (int) Math.round(Math.sqrt(Math.max(0, r * r - dy * dy)));
            if (chord > 0) g.fill(Math.round(cx) - chord, y, Math.round(cx) + chord, y + 1, color);
        }
    }

    /**
     * Places 2x2 dots around the circle, at least 48 of them or about 6 per pixel of radius. The
     * colour comes from the dot's angle in degrees plus time/10 ms, so the colours travel around
     * the ring.
     */
    private static void ring(GuiGraphicsExtractor g, float cx, float cy, float r) {
        long t = System.currentTimeMillis() / 10;
        int steps = Math.max(48, Math.round(r * 6));
        for (int i = 0; i < steps; i++) {
            double a = (Math.PI * 2 * i) / steps;
            int x = Math.round(cx + (float) Math.sin(a) * r);
            int y = Math.round(cy - (float) Math.cos(a) * r);
            g.fill(x - 1, y - 1, x + 1, y + 1, N10Style.accentAt((float) Math.toDegrees(a) + t));
        }
    }
}
