/*
 * Draws a client-side overlay of health bars, floating damage and heal numbers, waypoint markers
 * and dark spots by projecting world positions to GUI pixels. tick runs once per game tick: it
 * detects the local player's death, turns entity health changes into floating numbers and rescans
 * dark spots every tenth tick. draw runs per frame and must call beginProjection first, because it
 * caches the camera matrix, camera position and scaled screen size in static fields that project
 * reads. Waypoints and death records sit in the shared config, keyed by worldKey, so each server
 * or singleplayer world keeps its own lists.
 */
package de.n10.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Welt-Darstellungen: Lebensbalken, Schadenszahlen, Wegpunkt-Marker, Todespunkt, Lichtlevel-Overlay. */
public final class N10World {

    private N10World() {}

    // === Welt → Bildschirm ===

    private static final Matrix4f VP = new Matrix4f();
    /**
     * Scratch vector reused by every project call, so each call overwrites the result of the
     * previous one.
     */
    private static final Vector4f TMP = new Vector4f();
    /**
     * camPos, screenW and screenH are only meaningful after a successful beginProjection in the
     * current frame.
     */
    private static Vec3 camPos = Vec3.ZERO;
    private static int screenW, screenH;
    /**
     * Returns false when there is no camera, and draw then skips all drawing for that frame.
     */
    private static boolean beginProjection(Minecraft mc) {
        Camera cam = mc.gameRenderer.mainCamera();
        if (cam == null) return false;
        // The matrix is applied to camera-relative coordinates, which is why project subtracts
        // camPos itself.
        cam.getViewRotationProjectionMatrix(VP);
        camPos = cam.position();
        screenW = mc.getWindow().getGuiScaledWidth();
        screenH = mc.getWindow().getGuiScaledHeight();
        return true;
    }

    /** Weltpunkt → GUI-Pixel; null wenn hinter der Kamera / außerhalb des Bildschirms. */
    static float[] project(Vec3 world) {
        // The subtraction is done in double before casting to float, so large world coordinates
        // keep their precision near the camera.
        TMP.set((float) (world.x - camPos.x), (float) (world.y - camPos.y), (float) (world.z - camPos.z), 1.0f);
        VP.transform(TMP);
        // A w at or below 0.05 means the point is behind or nearly on the camera plane, where
        // dividing by w would flip or blow up the result.
        if (TMP.w <= 0.05f) return null;
        float nx = TMP.x / TMP.w;
        float ny = TMP.y / TMP.w;
        // The 1.1 tolerance lets points just past the screen edge still be drawn. NDC (0,0) maps
        // to the screen centre and (1,1) to (screenW, 0), because NDC y points up while GUI y
        // points down.
        if (Math.abs(nx) > 1.1f || Math.abs(ny) > 1.1f) return null;
        return new float[] {(nx * 0.5f + 0.5f) * screenW, (1.0f - (ny * 0.5f + 0.5f)) * screenH};
    }

    // === Schadenszahlen & Tod-Erkennung ===

    private record Floating(Vec3 pos, float amount, int bornTick) {}

    /**
     * Maps entity id to the health seen at the previous scan. It is only refreshed while damage or
     * heal numbers are enabled.
     */
    private static final Map<Integer, Float> lastHealth = new HashMap<>();
    private static final List<Floating> floating = new ArrayList<>();
    private static boolean wasDead;
    // Lichtlevel-Overlay: dunkle Spots rund um den Spieler
    private static final List<net.minecraft.world.phys.Vec3> darkSpots = new ArrayList<>();
    /**
     * Parallel to darkSpots: index i in both lists describes the same spot, so they are always
     * cleared and appended together.
     */
    private static final List<Boolean> darkSpotsSky = new ArrayList<>(); // true = Himmelslicht erreicht die Stelle
    /**
     * Runtime toggle. The overlay needs both this flag and the config flag lightOverlay.
     */
    public static boolean lightOverlayOn;

    /**
     * A multiplayer server address wins over a singleplayer world name. Every session that matches
     * neither shares the "unknown" bucket.
     */
    public static String worldKey(Minecraft mc) {
        if (mc.getCurrentServer() != null) return "server:" + mc.getCurrentServer().ip;
        if (mc.getSingleplayerServer() != null)
            return "world:" + mc.getSingleplayerServer().getWorldData().getLevelName();
        return "unknown";
    }

    public static String dimension(Minecraft mc) {
        // Returns an empty string without a level, so no waypoint's dimension matches while
        // drawing.
        return mc.level == null ? "" : mc.level.dimension().identifier().toString();
    }

    /**
     * computeIfAbsent stores the new empty list in the config, so callers get the live list, but
     * changes only persist after N10Config.save().
     */
    public static List<N10Config.Waypoint> waypoints(Minecraft mc) {
        return N10Config.INSTANCE.waypointsByWorld
                .computeIfAbsent(worldKey(mc), k -> new ArrayList<>());
    }

    public static List<N10Config.Waypoint> deaths(Minecraft mc) {
        return N10Config.INSTANCE.deathHistoryByWorld
                .computeIfAbsent(worldKey(mc), k -> new ArrayList<>());
    }

    /**
     * Compares only the integer block position and the dimension; name and colour are ignored.
     */
    private static boolean samePlace(N10Config.Waypoint a, N10Config.Waypoint b) {
        return a.x == b.x && a.y == b.y && a.z == b.z && Objects.equals(a.dimension, b.dimension);
    }

    public static void removeDeath(Minecraft mc, N10Config.Waypoint w) {
        N10Config c = N10Config.INSTANCE;
        // Vergleich per Referenz oder Position
        deaths(mc).removeIf(d -> d == w || samePlace(d, w));
        // The stored death marker is a different object from its history copy, so it is matched by
        // position here as well.
        N10Config.Waypoint last = c.deathByWorld.get(worldKey(mc));
        if (last != null && (last == w || samePlace(last, w))) c.deathByWorld.remove(worldKey(mc));
        N10Config.save();
    }

    /**
     * Clears the history and the current death marker for the current world only.
     */
    public static void clearDeaths(Minecraft mc) {
        N10Config c = N10Config.INSTANCE;
        deaths(mc).clear();
        c.deathByWorld.remove(worldKey(mc));
        N10Config.save();
    }

    /** Legt einen Wegpunkt an der eigenen Position an. */
    public static N10Config.Waypoint addWaypointHere(Minecraft mc, String name) {
        var p = mc.player;
        // Returns null when there is no player, and callers must handle that.
        if (p == null) return null;
        N10Config.Waypoint w = new N10Config.Waypoint();
        List<N10Config.Waypoint> list = waypoints(mc);
        // The default number is taken before adding, so with 3 existing waypoints the new one is
        // numbered 4.
        w.name = (name != null && !name.isBlank()) ? name : N10Lang.tr("Wegpunkt ") + (list.size() + 1);
        var b = p.blockPosition();
        w.x = b.getX(); w.y = b.getY(); w.z = b.getZ();
        w.dimension = dimension(mc);
        int[] colors = {0xE53935, 0x29B6F6, 0x66BB6A, 0xFFCA28, 0xAB47BC, 0xFF7043, 0x26C6DA};
        // Colours cycle by list size: the eighth waypoint (size 7) wraps back to the first colour.
        w.color = colors[list.size() % colors.length];
        list.add(w);
        N10Config.save();
        return w;
    }

    /** Nachgezogener Lebenswert pro Entity für den modernen Lebensbalken. */
    private static final java.util.Map<Integer, Float> trail = new java.util.HashMap<>();

    public static void tick(Minecraft mc) {
        N10Config c = N10Config.INSTANCE;
        var player = mc.player;
        if (player == null || mc.level == null) {
            // Leaving the level drops per-entity state, because entity ids only make sense within
            // one level.
            lastHealth.clear(); trail.clear(); floating.clear();
            return;
        }

        // Tod-Erkennung: persistenter Wegpunkt am Sterbeort
        boolean dead = player.isDeadOrDying();
        // Fires only on the tick where dead turns true, so one record is made per death although
        // dying spans many ticks.
        if (dead && !wasDead && c.enabled && c.deathPoint) {
            N10Config.Waypoint w = new N10Config.Waypoint();
            w.name = N10Lang.tr("Todespunkt");
            var b = player.blockPosition();
            w.x = b.getX(); w.y = b.getY(); w.z = b.getZ();
            w.dimension = dimension(mc);
            w.color = 0xFF3030;
            // Replaces the previous death marker for this world, so only the latest death is
            // marked.
            c.deathByWorld.put(worldKey(mc), w);

            // Protokoll: jede Todesstelle landet in der Verlaufsliste
            N10Config.Waypoint h = new N10Config.Waypoint();
            // The history entry is named with the local date and time rather than a fixed label.
            h.name = "☠ " + java.time.LocalDateTime.now()
                    .format(java.time.format.DateTimeFormatter.ofPattern("dd.MM. HH:mm"));
            h.x = w.x; h.y = w.y; h.z = w.z;
            h.dimension = w.dimension;
            h.color = w.color;
            List<N10Config.Waypoint> history = c.deathHistoryByWorld
                    .computeIfAbsent(worldKey(mc), k -> new ArrayList<>());
            history.add(h);
            while (history.size() > 10) history.removeFirst();

            N10Config.save();
            if (c.deathChatMessage) {
                // Strips the namespace prefix, so "minecraft:overworld" is shown as "overworld".
                player.sendSystemMessage(Component.literal(N10Lang.tr("☠ Gestorben bei ") + w.x + " "
                                + w.y + " " + w.z + " (" + w.dimension.replace("minecraft:", "") + ")")
                        .withStyle(s -> s.withColor(0xFF5555)));
            }
        }
        // Updated even when the death feature is off, so turning it on mid-death does not create a
        // record late.
        wasDead = dead;

        // Schadenszahlen: Gesundheit nahe Entities verfolgen
        if (c.enabled && (c.damageNumbers || c.healNumbers)) {
            // Rebuilt on every pass, so entities that left the 32-block radius or despawned drop
            // out of lastHealth.
            Map<Integer, Float> now = new HashMap<>();
            for (Entity e : mc.level.entitiesForRendering()) {
                if (!(e instanceof LivingEntity le) || e == player) continue;
                if (e instanceof ArmorStand || e.distanceTo(player) > 32) continue;
                float hp = le.getHealth();
                now.put(e.getId(), hp);
                Float before = lastHealth.get(e.getId());
                // An entity seen for the first time only records a baseline and produces no
                // number.
                if (before == null) continue;
                float diff = hp - before;
                // The 0.01 threshold ignores float noise. For example, health going from 20 to 14
                // gives diff -6, which is shown only if damageNumbers is set.
                boolean show = diff < -0.01f ? c.damageNumbers
                        : (diff > 0.01f && c.healNumbers);
                if (show && player.hasLineOfSight(e)) {
                    // Erscheinpunkt seitlich streuen, damit stehende Kämpfe lesbar bleiben
                    double side = ((e.getId() * 31 + player.tickCount * 7) % 10 - 5) * 0.08;
                    floating.add(new Floating(e.position().add(side, e.getBbHeight() + 0.95, side),
                            diff, player.tickCount));
                }
            }
            lastHealth.clear();
            // Trail values for entities no longer in the level are removed here.
            trail.keySet().removeIf(id -> mc.level.getEntity(id) == null);
            lastHealth.putAll(now);
        }
        // A number is removed once it is older than 25 ticks, which matches the fade span in
        // drawFloating.
        floating.removeIf(f -> player.tickCount - f.bornTick() > 25);

        // Lichtlevel: dunkle Stellen rund um den Spieler alle 10 Ticks scannen
        if (c.enabled && c.lightOverlay && lightOverlayOn && player.tickCount % 10 == 0) {
            scanDarkSpots(mc, player);
        }
    }

    // === Lichtlevel-Overlay: markiert begehbare Stellen ohne Blocklicht ===
    // Das ist ein Mob-Spawn-Test (Punkt steht auf Boden, fester Block, kein Blocklicht).
    private static void scanDarkSpots(Minecraft mc, net.minecraft.client.player.LocalPlayer player) {
        darkSpots.clear();
        darkSpotsSky.clear();
        // The configured range is clamped to 4..32 blocks.
        int r = Math.max(4, Math.min(32, N10Config.INSTANCE.lightOverlayRange));
        net.minecraft.core.BlockPos center = player.blockPosition();
        net.minecraft.world.level.lighting.LayerLightEventListener blockLight =
                mc.level.getLightEngine().getLayerListener(net.minecraft.world.level.LightLayer.BLOCK);
        net.minecraft.world.level.lighting.LayerLightEventListener skyLight =
                mc.level.getLightEngine().getLayerListener(net.minecraft.world.level.LightLayer.SKY);
        net.minecraft.core.BlockPos.MutableBlockPos m = new net.minecraft.core.BlockPos.MutableBlockPos();
        net.minecraft.core.BlockPos.MutableBlockPos below = new net.minecraft.core.BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Limits the scan to a disc of radius r, and each column is checked from 8 below
                // to 4 above the feet.
                if (dx * dx + dz * dz > r * r) continue;
                for (int dy = -8; dy <= 4; dy++) {
                    m.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    below.set(m.getX(), m.getY() - 1, m.getZ());
                    // Kandidaten: Luftblock ohne Flüssigkeit, fester Boden darunter, kein Block-Light
                    var here = mc.level.getBlockState(m);
                    // A spot must have no collision shape and no fluid.
                    if (!here.getCollisionShape(mc.level, m).isEmpty() || !here.getFluidState().isEmpty()) continue;
                    var ground = mc.level.getBlockState(below);
                    // The block below must have a sturdy top face.
                    if (!ground.isFaceSturdy(mc.level, below, net.minecraft.core.Direction.UP)) continue;
                    // Only block light excludes a spot. Sky light is merely recorded and used for
                    // the colour.
                    if (blockLight.getLightValue(m) > 0) continue;
                    // The marker point is centred in the block and raised 0.05 above the floor.
                    darkSpots.add(new net.minecraft.world.phys.Vec3(m.getX() + 0.5, m.getY() + 0.05, m.getZ() + 0.5));
                    // Merken, ob Himmelslicht die Stelle erreicht
                    darkSpotsSky.add(skyLight.getLightValue(m) > 0);
                    // The scan stops at 1500 spots, skipping every column that comes later in loop
                    // order.
                    if (darkSpots.size() >= 1500) return; // Obergrenze
                }
            }
        }
    }

    public static void draw(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        N10Config c = N10Config.INSTANCE;
        var player = mc.player;

        // Called before the early return, so it runs every frame even when nothing else is drawn.
        N10Map.beginFrame();

        if (!c.enabled || player == null || mc.level == null || !beginProjection(mc)) {
            return;
        }
        // The partial tick lets positions be interpolated between game ticks.
        float pt = delta.getGameTimeDeltaPartialTick(false);
        Font font = mc.font;

        // Lichtlevel-Overlay: dunkle Spots als winzige Punkte am Voxel selbst
        if (c.lightOverlay && lightOverlayOn) drawDarkSpots(g, player);

        if (c.healthBars) drawHealthBars(g, font, player, pt);
        if (c.damageNumbers || c.healNumbers) drawFloating(g, font, player, pt);
        if (c.waypoints && c.waypointMarkers) drawWaypoints(g, font, mc, player);
        if (c.spawnerRange) N10BlockInfo.drawSpawnerRange(g, player);
    }

    /** Lichtlevel-Overlay: gelb = Himmelslicht erreicht die Stelle, rot = kein Himmelslicht. */
    private static void drawDarkSpots(GuiGraphicsExtractor g, net.minecraft.client.player.LocalPlayer player) {
        for (int i = 0; i < darkSpots.size(); i++) {
            var p = darkSpots.get(i);
            float[] s = project(p);
            if (s == null) continue;
            // Größe nach Distanz, Farbe nach Himmelslicht
            double dist = p.distanceTo(player.position());
            // half is 2 up to 6 blocks away and 1 beyond, since 12/dist is truncated. For example,
            // dist 8 gives 1.5, which becomes 1.
            int half = (int) Math.max(1, Math.min(2, 12 / Math.max(1, dist)));
            // Both colours carry 0xB0 alpha, so the terrain stays visible underneath.
            int color = darkSpotsSky.get(i) ? 0xB0FFD020 : 0xB0FF2020;
            g.fill((int) s[0] - half, (int) s[1] - half, (int) s[0] + half, (int) s[1] + half, color);
        }
    }

    // === Lebensbalken ===

    private static void drawHealthBars(GuiGraphicsExtractor g, Font font, LocalPlayer player, float pt) {
        N10Config c = N10Config.INSTANCE;
        Minecraft mc = Minecraft.getInstance();
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof LivingEntity le)) continue;
            if (e == player || e instanceof ArmorStand || !le.isAlive()) continue;
            if (e instanceof Player && !c.healthBarsPlayers) continue;
            double dist = e.distanceTo(player);
            // Entities beyond the configured range or invisible to the player get no bar.
            if (dist > c.healthBarsRange || e.isInvisibleTo(player)) continue;
            if (!player.hasLineOfSight(e)) continue;

            // Uses the interpolated position and anchors the bar 0.55 blocks above the bounding
            // box.
            Vec3 anchor = e.getPosition(pt).add(0, e.getBbHeight() + 0.55, 0);
            float[] s = project(anchor);
            if (s == null) continue;
            // Clamping max to at least 1 keeps the hp/max ratio finite.
            float max = Math.max(1.0f, le.getMaxHealth());
            float hp = Math.max(0f, le.getHealth());
            drawHealthBar(g, font, le, (int) s[0], (int) s[1], hp, max, dist, c);
        }
    }

    /**
     * The index matches c.healthBarStyle: 0 Classic, 1 Modern, 2 Hearts, 3 Segments. Any other
     * value falls back to the Classic branch.
     */
    public static final String[] HEALTH_STYLES = {"Klassisch", "Modern", "Herzen", "Segmente"};

    private static int healthColor(float ratio) {
        // Above 60% is green and above 30% is yellow, so exactly 0.6 is yellow.
        return ratio > 0.6f ? 0xFF55FF55 : ratio > 0.3f ? 0xFFFFD040 : 0xFFFF4040;
    }

    private static void drawHealthBar(GuiGraphicsExtractor g, Font font, LivingEntity le,
                                      int cx, int y0, float hp, float max, double dist, N10Config c) {
        // 264/dist clamped to 18..44 pixels. For example, dist 10 gives 26.
        int barW = (int) Math.max(18, Math.min(44, 66 * 4 / Math.max(1.0, dist)));
        float ratio = Math.min(1f, hp / max);
        float absorb = le.getAbsorptionAmount();
        // The hp text is shown only within 12 blocks.
        boolean text = c.healthBarsText && dist < 12;
        String value = String.format(java.util.Locale.ROOT, "%.0f/%.0f", hp, max);

        switch (c.healthBarStyle) {
            case 1 -> { // Modern: Namenspille, halbtransparent, mit Nachzieh-Anzeige (Altschaden im Trail)
                float shown = trail.getOrDefault(le.getId(), hp);
                // The trail sinks by 4% of the gap per frame, at least 0.05, and never below hp,
                // while healing snaps it up at once. For example, shown 20 with hp 10 becomes
                // 19.6.
                shown = shown > hp ? Math.max(hp, shown - Math.max(0.05f, (shown - hp) * 0.04f)) : hp;
                trail.put(le.getId(), shown);
                // 360/dist clamped to 30..60 pixels.
                int bw = (int) Math.max(30, Math.min(60, 90 * 4 / Math.max(1.0, dist)));
                boolean name = dist < 16;
                // When the name is shown, the pill grows 10 pixels upward to hold it.
                int top = y0 - (name ? 10 : 0);
                int x0 = cx - bw / 2 - 3, x1 = cx + bw / 2 + 3;
                N10Style.rounded(g, x0, top - 2, x1, y0 + 7, 0xB0101016);
                if (name) {
                    String nm = le.getDisplayName().getString();
                    // Long names are cut with an ellipsis. Offsetting by width×0.35 (half of the
                    // 0.7 scale) centres the scaled text.
                    if (font.width(nm) > bw) nm = font.plainSubstrByWidth(nm, bw - 6) + "…";
                    g.pose().pushMatrix();
                    g.pose().translate(cx - font.width(nm) * 0.35f, top);
                    g.pose().scale(0.7f, 0.7f);
                    g.text(font, nm, 0, 0, 0xFFE8E8F0, true);
                    g.pose().popMatrix();
                }
                int bx = cx - bw / 2, by = y0 + 1;
                g.fill(bx, by, bx + bw, by + 4, 0xFF2A2A32);
                // The white bar sits under the coloured one, so its visible part is the recent
                // damage still trailing.
                g.fill(bx, by, bx + Math.round(bw * Math.min(1f, shown / max)), by + 4, 0xFFF0F0F0);
                int fill = Math.round(bw * ratio);
                int col = healthColor(ratio);
                g.fillGradient(bx, by, bx + fill, by + 4, col, darker(col));
                g.fill(bx, by, bx + fill, by + 1, 0x60FFFFFF);
                // Absorption is drawn as a yellow line on the bottom pixel row.
                if (absorb > 0) g.fill(bx, by + 3, bx + Math.round(bw * Math.min(1f, absorb / max)), by + 4, 0xFFFFE070);
                if (text) {
                    g.pose().pushMatrix();
                    g.pose().translate(x1 + 2, by - 1);
                    g.pose().scale(0.7f, 0.7f);
                    g.text(font, value, 0, 0, col, true);
                    g.pose().popMatrix();
                }
            }
            case 2 -> { // Herzen: wie der vanilla Spieler-HP, Halbherzen werden abgedunkelt
                // One heart per 2 max hp, capped at 20 hearts in at most two rows of 10. For
                // example, max 30 gives 15 hearts in 2 rows.
                int hearts = Math.min(20, (int) Math.ceil(max / 2f));
                int perRow = Math.min(10, hearts);
                int rows = (hearts + 9) / 10;
                int size = 6;
                int x0 = cx - perRow * size / 2;
                for (int i = 0; i < hearts; i++) {
                    int hx = x0 + (i % 10) * size;
                    // The first ten hearts sit on the bottom row at y0, and later rows stack 7
                    // pixels higher.
                    int hy = y0 - ((rows - 1 - i / 10)) * (size + 1);
                    // Health held by heart i, from 0 to 2. For example, hp 7 at i=3 gives 1, a
                    // half heart.
                    float part = Math.max(0f, Math.min(2f, hp - i * 2));
                    heart(g, hx, hy, part);
                }
                if (text) {
                    g.text(font, value, cx - font.width(value) / 2, y0 - rows * 7 - 9, 0xFFFF7070, true);
                }
            }
            case 3 -> { // Segmente: ein Block pro 2 Lebenspunkte
                // 1 to 20 segments. Above 10 they narrow to 3 pixels, so 10 segments are 49 pixels
                // wide.
                int segs = Math.max(1, Math.min(20, (int) Math.ceil(max / 2f)));
                int sw = segs > 10 ? 3 : 4;
                int w = segs * (sw + 1) - 1;
                int x0 = cx - w / 2;
                // The rainbow frame hue advances every 10 ms, completing a cycle in 3.6 seconds.
                int frame = N10Theme.current().rainbow()
                        ? 0xFF000000 | N10Combat.hsv((System.currentTimeMillis() / 10) % 360)
                        : N10Theme.accent();
                g.fill(x0 - 2, y0 - 2, x0 + w + 2, y0 + 6, frame);
                g.fill(x0 - 1, y0 - 1, x0 + w + 1, y0 + 5, 0xE0101014);
                int col = healthColor(ratio);
                for (int i = 0; i < segs; i++) {
                    float part = Math.max(0f, Math.min(1f, (hp - i * 2) / 2f));
                    int sx = x0 + i * (sw + 1);
                    g.fill(sx, y0, sx + sw, y0 + 4, 0xFF33333C);
                    if (part > 0) {
                        // A partial segment fills from the bottom. For example, part 0.5 leaves
                        // the top 2 of 4 rows empty.
                        int off = Math.round(4 * (1 - part));
                        g.fill(sx, y0 + off, sx + sw, y0 + 4, col);
                    }
                }
                if (absorb > 0) g.fill(x0, y0 - 1, x0 + Math.round(w * Math.min(1f, absorb / max)), y0, 0xFFFFE070);
                if (text) {
                    g.text(font, value + " ❤", cx - font.width(value + " ❤") / 2, y0 - 12, col, true);
                }
            }
            default -> { // Klassisch
                int x0 = cx - barW / 2;
                g.fill(x0 - 1, y0 - 1, x0 + barW + 1, y0 + 4, 0xC0000000);
                g.fill(x0, y0, x0 + Math.round(barW * ratio), y0 + 3, healthColor(ratio));
                if (absorb > 0) g.fill(x0, y0, x0 + Math.round(barW * Math.min(1f, absorb / max)), y0 + 1, 0xFFFFE070);
                if (text) {
                    g.text(font, value + " ❤", cx - font.width(value + " ❤") / 2, y0 - 10,
                            0xFFFFFFFF, true);
                }
            }
        }
    }

    private static int darker(int argb) {
        // Scales each colour channel to 60% and forces full alpha, giving the bottom colour of the
        // gradient.
        int r = ((argb >> 16) & 0xFF) * 3 / 5, gr = ((argb >> 8) & 0xFF) * 3 / 5, b = (argb & 0xFF) * 3 / 5;
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }

    /** Ein 5×5-Pixel-Herz. part: 0 leer, 1 Halb, 2 Voll. */
    private static void heart(GuiGraphicsExtractor g, int x, int y, float part) {
        String[] shape = {".X.X.", "XXXXX", "XXXXX", ".XXX.", "..X.."};
        for (int py = 0; py < 5; py++) {
            for (int px = 0; px < 5; px++) {
                if (shape[py].charAt(px) != 'X') continue;
                // Two or more fills every pixel, at least one fills columns 0..2, and a fraction
                // below one fills columns 0..1.
                boolean full = part >= 2 || (part >= 1 && px <= 2) || (part > 0 && part < 1 && px <= 1);
                // The pixel at (1,1) is lighter, acting as a highlight on filled hearts.
                int col = full ? (py == 1 && px == 1 ? 0xFFFF9090 : 0xFFE02020) : 0xFF3A1A1A;
                g.fill(x + px, y + py, x + px + 1, y + py + 1, col);
            }
        }
        g.fill(x + 1, y + 5, x + 4, y + 6, 0x60000000); // Schatten
    }

    // === Schadenszahlen ===

    private static void drawFloating(GuiGraphicsExtractor g, Font font, LocalPlayer player, float pt) {
        var it = floating.iterator();
        while (it.hasNext()) {
            Floating f = it.next();
            // Adding the partial tick makes the number rise smoothly at 0.035 blocks per tick.
            float age = (player.tickCount - f.bornTick()) + pt;
            Vec3 p = f.pos().add(0, age * 0.035, 0);
            float[] s = project(p);
            if (s == null) continue;
            // Alpha falls linearly from 255 over 25 ticks but never below 30.
            int alpha = (int) Math.max(30, 255 * (1 - age / 25f));
            boolean heal = f.amount() > 0;
            String text = (heal ? "+" : "-") + formatAmount(Math.abs(f.amount()));
            // Heals are green, hits of 6 or more are orange and smaller hits are red.
            int rgb = heal ? 0x55FF55 : (Math.abs(f.amount()) >= 6 ? 0xFFAA00 : 0xFF4444);
            double dist = f.pos().distanceTo(player.position());
            // 8/dist clamped to 0.6..1.6, so distant numbers stay readable and close ones do not
            // get huge.
            float scale = (float) Math.max(0.6, Math.min(1.6, 8.0 / Math.max(1, dist)));
            g.pose().pushMatrix();
            g.pose().translate(s[0], s[1]);
            g.pose().scale(scale, scale);
            g.text(font, text, -font.width(text) / 2, 0, (alpha << 24) | rgb, true);
            g.pose().popMatrix();
        }
    }

    private static String formatAmount(float v) {
        // Values of 10 or more and near-whole values print as integers: 2.0 gives "2", 12.4 gives
        // "12", and 2.5 gives "2.5".
        if (v >= 10 || Math.abs(v - Math.round(v)) < 0.05f) return Integer.toString(Math.round(v));
        return String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    // === Wegpunkte ===

    private static void drawWaypoints(GuiGraphicsExtractor g, Font font, Minecraft mc, LocalPlayer player) {
        N10Config c = N10Config.INSTANCE;
        String dim = dimension(mc);
        // A copy, so appending the death marker leaves the stored waypoint list unchanged.
        List<N10Config.Waypoint> all = new ArrayList<>(waypoints(mc));
        N10Config.Waypoint death = c.deathPoint ? c.deathByWorld.get(worldKey(mc)) : null;
        if (death != null) all.add(death);
        for (N10Config.Waypoint w : all) {
            // Hidden waypoints and those in another dimension are skipped, and the dimension must
            // match exactly.
            if (!w.visible || !dim.equals(w.dimension)) continue;
            // The marker is centred on the block and raised 1.6 blocks.
            Vec3 p = new Vec3(w.x + 0.5, w.y + 1.6, w.z + 0.5);
            float[] s = project(p);
            if (s == null) continue;
            int dist = (int) Math.round(p.distanceTo(player.position()));
            int x = (int) s[0], y = (int) s[1];
            int col = 0xFF000000 | w.color;
            // kleine Raute als Marker
            for (int i = 0; i < 4; i++) g.fill(x - i, y - 3 + i, x + i + 1, y - 2 + i, col);
            for (int i = 0; i < 3; i++) g.fill(x - 2 + i, y + 1 + i, x + 3 - i, y + 2 + i, col);
            // Compared by identity, so only the death marker itself gets the skull prefix, not a
            // waypoint at the same place.
            String label = (w == death ? "☠ " : "") + w.name + " (" + dist + "m)";
            g.text(font, label, x - font.width(label) / 2, y - 14, col, true);
        }
    }
}
