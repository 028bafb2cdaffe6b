/*
 * Draws an interactive full-screen world map for the local player and turns mouse and keyboard
 * input into panning, zooming, waypoint editing and a coordinate jump. All positioning goes
 * through world and screen, which convert between screen pixels and world X/Z using centerX,
 * centerZ and bpp, the number of blocks shown per pixel. Each frame, extractRenderState eases the
 * zoom, draws the map, markers and overlays, and rebuilds the hits list of clickable rectangles.
 * mouseClicked then tests clicks against the rectangles from the most recent frame. The follow
 * flag pins the center to the player every frame until a pan, a jump or a waypoint click clears
 * it.
 */
package de.n10.custom;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.Heightmap;

import org.lwjgl.glfw.GLFW;

public class N10MapScreen extends Screen {
    /**
     * Height of the top bar in pixels; the map area starts below it, so every vertical map
     * calculation is offset by it.
     */
    private static final int BAR = 24;
    private static final int SIDEBAR = 136;
    /**
     * Compact labels used below a width of 600, looked up by the same index as N10Map.MODES, so
     * this array needs at least as many entries as that one.
     */
    private static final String[] SHORT_MODES = {"Tex", "Map", "Topo", "Biom"};

    /**
     * Clickable rectangle with half-open bounds: x0 and y0 are inclusive, x1 and y1 exclusive, so
     * two buttons sharing an edge never both match one point.
     */
    private record Hit(int x0, int y0, int x1, int y1, Runnable action) {
        boolean contains(double x, double y) {
            return x >= x0 && x < x1 && y >= y0 && y < y1;
        }
    }

    /**
     * Static, so each new map screen starts at the zoom last chosen through zoomBy.
     */
    private static float zoom = 1.0f; // Blocks pro Pixel, Sitzung

    private double centerX, centerZ;
    /**
     * bpp is the zoom actually drawn; targetBpp is where input wants it, and each frame moves bpp
     * one step toward it.
     */
    private float bpp = zoom;
    private float targetBpp = zoom;
    /**
     * dragging is set only when a press on the map starts a pan, so drags that begin on widgets go
     * to the superclass.
     */
    private boolean dragging, moved, follow;
    private double dragX, dragY;
    /**
     * Pixel offset of the sidebar list, raised by scrolling and never below zero.
     */
    private int listScroll;
    /**
     * Rebuilt each frame; order matters because the first rectangle containing a click wins.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Waypoint under the cursor in the last frame, used for the tooltip and for left-click
     * editing.
     */
    private N10Config.Waypoint hovered;
    private EditBox goTo;
    private String goToError = "";

    public N10MapScreen() {
        super(Component.literal(N10Lang.tr("N10 Karte")));
        // The map starts centered on the player even when follow is off.
        follow = N10Config.INSTANCE.mapFollowPlayer;
        centerOnPlayer();
    }

    /**
     * Below 360 pixels of width the sidebar is dropped and the map takes the full width.
     */
    private boolean sidebar() {
        return width >= 360;
    }

    private int mapRight() {
        return sidebar() ? width - SIDEBAR : width;
    }

    private int mapCenterX() {
        return mapRight() / 2;
    }

    private int mapCenterY() {
        return BAR + (height - BAR) / 2;
    }

    /**
     * Scales a pixel's offset from the map center by bpp. Example: width 400 gives mapCenterX 132,
     * and height 224 gives mapCenterY 24 + 100 = 124. With bpp 2 and center (100, 50), pixel (142,
     * 124) maps to (120, 50).
     */
    private double[] world(double sx, double sy) {
        return new double[]{centerX + (sx - mapCenterX()) * bpp, centerZ + (sy - mapCenterY()) * bpp};
    }

    /**
     * Inverse of world: divides the world offset by bpp, so (120, 50) in the example maps back to
     * pixel (142, 124).
     */
    private float[] screen(double wx, double wz) {
        return new float[]{(float) (mapCenterX() + (wx - centerX) / bpp), (float) (mapCenterY() + (wz - centerZ) / bpp)};
    }

    @Override
    protected void init() {
        // Created at 0,0; drawTopBar sets the real position, width and visibility every frame,
        // because the free space depends on the button row.
        goTo = new EditBox(font, 0, 0, 80, 10, Component.literal(N10Lang.tr("Gehe zu")));
        goTo.setBordered(false);
        goTo.setHint(Component.literal("X Z …").withStyle(s -> s.withColor(0x707078)));
        goTo.setMaxLength(24);
        addRenderableWidget(goTo);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xFF08080B);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        // Cleared first so clicks can only reach rectangles drawn this frame; without a player the
        // method returns with an empty list, so nothing is clickable.
        hits.clear();
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (p == null) return;
        N10Map.beginFrame();

        // Sanfter Zoom zum Cursor
        if (Math.abs(bpp - targetBpp) > 0.0005f) {
            double[] before = world(mx, my);
            // Moves 0.35 of the remaining gap per frame. From 1.0 toward 0.625 the next value is
            // 1.0 - 0.375 * 0.35 = 0.86875; stepping stops once the gap is under 0.0005.
            bpp += (targetBpp - bpp) * 0.35f;
            double[] after = world(mx, my);
            // Shifting the center by the drift of the world point under the cursor keeps that
            // point fixed while zooming. This happens only over the map and only when follow would
            // not overwrite the center anyway.
            if (mx < mapRight() && my > BAR && !follow) {
                centerX += before[0] - after[0];
                centerZ += before[1] - after[1];
            }
        }
        // Runs after the zoom step, so the player stays in the middle even while zooming.
        if (follow) {
            centerX = p.getX();
            centerZ = p.getZ();
        }

        int right = mapRight();
        // Karte
        g.enableScissor(0, BAR, right, height);
        N10Map.draw(g, centerX, centerZ, mapCenterX(), mapCenterY(), bpp, 0, right / 2, (height - BAR) / 2, false);
        int night = N10Map.nightAlpha(mc);
        if (night > 0) {
            // Half the night value becomes the alpha byte, so 200 tints with alpha 100; the
            // scissor keeps the tint off the bar and the sidebar.
            g.fill(0, BAR, right, height, ((night / 2) << 24) | 0x050818);
        }
        // Chunk lines are skipped above 2 blocks per pixel, where they would be at most 8 pixels
        // apart.
        if (N10Config.INSTANCE.mapChunkGrid && bpp <= 2) {
            drawGrid(g, right);
        }

        // Waypoints + Spieler
        hovered = null;
        // A later marker overwrites hovered, so when markers overlap, the last one within 7 pixels
        // gets the tooltip and the click.
        for (N10Config.Waypoint w : N10Minimap.markers(mc, true)) {
            float[] s = screen(w.x + 0.5, w.z + 0.5);
            N10Minimap.marker(g, font, w, s[0], s[1], false);
            boolean near = Math.abs(mx - s[0]) < 7 && Math.abs(my - s[1]) < 7;
            // Death markers are labelled only under the cursor; other markers are also labelled at
            // 4 blocks per pixel or closer.
            if (N10Minimap.isDeath(w) ? near : (bpp <= 4 || near)) {
                g.text(font, w.name, Math.round(s[0]) - font.width(w.name) / 2, Math.round(s[1]) - 14, 0xFF000000 | w.color, true);
            }
            if (near) {
                hovered = w;
            }
        }
        for (AbstractClientPlayer other : mc.level.players()) {
            // Players invisible to the local player are left off.
            if (other != p && !other.isInvisibleTo(p)) {
                float[] s = screen(other.getX(), other.getZ());
                N10Minimap.arrow(g, s[0], s[1], other.getYRot() + 180, 0.8f, 0xFF55AAFF);
                String n = other.getName().getString();
                g.text(font, n, Math.round(s[0]) - font.width(n) / 2, Math.round(s[1]) + 7, 0xFF9FD0FF, true);
            }
        }
        // The local arrow is drawn last inside the scissor, so it sits above markers and other
        // players.
        float[] me = screen(p.getX(), p.getZ());
        N10Minimap.arrow(g, me[0], me[1], p.getYRot() + 180, 1.3f, 0xFFFFFFFF);
        g.disableScissor();

        // Overlays
        drawTopBar(g, mx, my);
        if (sidebar()) drawSidebar(g, mx, my);
        drawScale(g, right);
        drawZoom(g, right, mx, my);
        drawPosition(g, p);
        drawCursorInfo(g, mc, mx, my, right);

        // The superclass draws the widgets, including the jump field, over the overlays; the
        // tooltip is queued after that.
        super.extractRenderState(g, mx, my, partialTick);
        if (hovered != null) {
            // Distance in whole blocks to the waypoint's block center, at its stored Y.
            int dist = (int) Math.round(Math.sqrt(p.distanceToSqr(hovered.x + 0.5, hovered.y, hovered.z + 0.5)));
            g.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal(hovered.name).withStyle(s -> s.withColor(hovered.color)),
                    Component.literal(hovered.x + " " + hovered.y + " " + hovered.z + "  ·  " + dist + "m")
                            .withStyle(s -> s.withColor(0xB0B0B8)),
                    Component.literal(N10Lang.tr("Klick = bearbeiten"))
                            .withStyle(s -> s.withColor(0x707078))
            ), mx, my);
        }
    }

    private void drawGrid(GuiGraphicsExtractor g, int right) {
        double[] tl = world(0, BAR);
        double[] br = world(right, height);
        // Starts at the chunk border at or left of the visible edge. For example, -37 gives
        // floor(-2.3125) = -3, so the first line is at -48.
        for (int x = (int) Math.floor(tl[0] / 16) * 16; x <= br[0]; x += 16) {
            int sx = Math.round(screen(x, 0)[0]);
            // Every 512 blocks the line is brighter; floorMod keeps this correct for negative
            // coordinates.
            g.fill(sx, BAR, sx + 1, height, Math.floorMod(x, 512) == 0 ? 0x60FFFFFF : 0x22FFFFFF);
        }
        for (int z = (int) Math.floor(tl[1] / 16) * 16; z <= br[1]; z += 16) {
            int sy = Math.round(screen(0, z)[1]);
            g.fill(0, sy, right, sy + 1, Math.floorMod(z, 512) == 0 ? 0x60FFFFFF : 0x22FFFFFF);
        }
    }

    private void drawScale(GuiGraphicsExtractor g, int right) {
        // Picks the first length that spans at least 50 pixels. At bpp 3, 100 blocks give 33
        // pixels and 200 give 67, so the bar shows 200; the last entry is only a fallback.
        int[] nice = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000};
        int blocks = nice[nice.length - 1];
        for (int n : nice) {
            if (n / bpp >= 50) {
                blocks = n;
                break;
            }
        }
        int len = Math.round(blocks / bpp);
        int x1 = right - 10, x0 = x1 - len, y = height - 12;
        N10Style.panel(g, x0 - 6, y - 12, x1 + 6, y + 6);
        g.fill(x0, y, x1, y + 2, 0xFFFFFFFF);
        g.fill(x0, y - 3, x0 + 1, y + 2, 0xFFFFFFFF);
        g.fill(x1 - 1, y - 3, x1, y + 2, 0xFFFFFFFF);
        String label = blocks + N10Lang.tr(" Blöcke");
        g.text(font, label, x0 + (len - font.width(label)) / 2, y - 10, N10Style.TEXT, true);
    }

    private void drawZoom(GuiGraphicsExtractor g, int right, int mx, int my) {
        int x = right - 24, y = height - 66;
        N10Style.panel(g, x - 2, y - 2, x + 18, y + 34);
        // Plus divides blocks per pixel by 1.6, showing more detail; minus multiplies by 1.6.
        zoomButton(g, x, y, "+", mx, my, () -> zoomBy(1 / 1.6f));
        zoomButton(g, x, y + 17, "−", mx, my, () -> zoomBy(1.6f));
    }

    private void zoomButton(GuiGraphicsExtractor g, int x, int y, String label, int mx, int my, Runnable action) {
        boolean hover = mx >= x && mx < x + 16 && my >= y && my < y + 15;
        N10Style.rounded(g, x, y, x + 16, y + 15, hover ? N10Theme.accent() & 0xFFFFFF | 0xC0000000 : 0xE01C1C24);
        g.text(font, label, x + (16 - font.width(label)) / 2 + 1, y + 4, 0xFFFFFFFF, true);
        hits.add(new Hit(x, y, x + 16, y + 15, action));
    }

    private void zoomBy(float factor) {
        // Only the target changes, clamped to 0.125..16 blocks per pixel; the render loop eases
        // bpp toward it.
        targetBpp = (float) Math.max(0.125, Math.min(16, targetBpp * factor));
        zoom = targetBpp;
    }

    private void drawPosition(GuiGraphicsExtractor g, LocalPlayer p) {
        String pos = "⌖ " + p.getBlockX() + " " + p.getBlockY() + " " + p.getBlockZ();
        int w = font.width(pos) + 10;
        N10Style.panel(g, 6, BAR + 6, 6 + w, BAR + 19);
        g.text(font, pos, 11, BAR + 9, 0xFFFFFFFF, true);
        N10Style.panel(g, 6, BAR + 23, 22, BAR + 39);
        g.text(font, "N", 11, BAR + 27, 0xFFFF5050, true);
    }

    private void drawCursorInfo(GuiGraphicsExtractor g, Minecraft mc, int mx, int my, int right) {
        if (mx >= right || my <= BAR) return;
        double[] w = world(mx, my);
        int wx = (int) Math.floor(w[0]);
        int wz = (int) Math.floor(w[1]);
        StringBuilder text = new StringBuilder("X " + wx + "   Z " + wz);
        String biome = "";
        if (mc.level != null && mc.level.hasChunk(wx >> 4, wz >> 4)) {
            // The surface heightmap gives the first free Y above the top block, so one is
            // subtracted to show the top block itself.
            int y = mc.level.getHeight(Heightmap.Types.WORLD_SURFACE, wx, wz) - 1;
            text.append("   Y ").append(y);
            biome = mc.level.getBiome(new BlockPos(wx, y, wz)).unwrapKey()
                    .map(k -> Component.translatable(k.identifier().toLanguageKey("biome")).getString())
                    .orElse("");
        }
        int tw = Math.max(font.width(text.toString()), font.width(biome));
        int h = biome.isEmpty() ? 13 : 23;
        N10Style.panel(g, 6, height - 6 - h, 14 + tw, height - 6);
        g.text(font, text.toString(), 10, height - 3 - h, N10Style.TEXT, true);
        if (!biome.isEmpty()) {
            g.text(font, biome, 10, height - 3 - h + 10, 0xFFA5D6A7, true);
        }
    }

    /**
     * Places a button with its right edge at xRight and returns a position 4 pixels left of it for
     * the next button, so the bar is laid out right to left.
     */
    private int button(GuiGraphicsExtractor g, int xRight, int y, String label, int color, boolean active, int mx, int my, Runnable action) {
        label = N10Lang.tr(label);
        int w = font.width(label) + 12;
        int x = xRight - w;
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + 15;
        N10Style.rounded(g, x, y, x + w, y + 15, active ? (color & 0xFFFFFF | 0xB0000000) : (hover ? 0xE0303038 : 0xE01C1C24));
        g.text(font, label, x + 6, y + 4, (active || hover) ? 0xFFFFFFFF : color, true);
        hits.add(new Hit(x, y, x + w, y + 15, action));
        return x - 4;
    }

    private void drawTopBar(GuiGraphicsExtractor g, int mx, int my) {
        Minecraft mc = Minecraft.getInstance();
        N10Config c = N10Config.INSTANCE;
        g.fill(0, 0, width, BAR, 0xF0101015);
        N10Style.rainbow(g, 0, width, BAR - 2, 2);

        g.text(font, "N10", 8, 8, N10Theme.accent(), true);
        g.text(font, N10Lang.tr(" Karte"), 8 + font.width("N10"), 8, 0xFFFFFFFF, true);
        String dim = N10World.dimension(mc).replace("minecraft:", "");
        // At or above one block per pixel the label reads 1:bpp; below that it shows pixels per
        // block, e.g. bpp 0.125 gives "8:1".
        String scale = bpp >= 1 ? "1:" + Math.round(bpp) : Math.round(1 / bpp) + ":1";
        int infoX = 14 + font.width(N10Lang.tr("N10 Karte"));

        int x = width - 5;
        x = button(g, x, 4, "⚙", 0xFFB0BEC5, false, mx, my, () -> minecraft.gui.setScreen(N10ConfigScreen.onPage(N10ConfigScreen.MAP_PAGE, this)));
        x = button(g, x, 4, "✚ Wegpunkt", 0xFF66BB6A, false, mx, my, () -> {
            var w = N10World.addWaypointHere(mc, null);
            if (w != null) {
                minecraft.gui.setScreen(new N10WaypointScreen(this, w));
            }
        });
        x = button(g, x, 4, "⌖ Folgen", 0xFF29B6F6, follow, mx, my, () -> {
            follow = !follow;
            if (follow) {
                centerOnPlayer();
            }
        });
        // The grid toggle changes the config only in memory; it is written when the screen closes.
        x = button(g, x, 4, "▦", 0xFFFFCA28, c.mapChunkGrid, mx, my, () -> c.mapChunkGrid = !c.mapChunkGrid);
        x -= 4;
        // Iterating backwards makes the modes read left to right, since each button lands left of
        // the previous one; the +2 narrows their gap to 2 pixels.
        for (int i = N10Map.MODES.length - 1; i >= 0; i--) {
            final int mode = i;
            String label = width < 600 ? SHORT_MODES[i] : N10Map.MODES[i];
            x = button(g, x, 4, label, 0xFF4DB6AC, N10Map.mode() == i, mx, my, () -> {
                c.mapMode = mode;
                N10Config.save();
            }) + 2;
        }
        x -= 6;

        // Gehe-zu Feld
        int fw = 74;
        int fx = x - fw;
        // The field appears only if it leaves room for the dimension and scale text; otherwise the
        // widget is hidden so it cannot take clicks or keys.
        if (fx > infoX + font.width(dim + " · " + scale) + 8) {
            N10Style.field(g, font, fx, 5, x, BAR - 6, goTo.isFocused());
            goTo.visible = true;
            goTo.setX(fx + 14);
            goTo.setY(8);
            goTo.setWidth(fw - 16);
            if (!goToError.isEmpty()) {
                g.text(font, goToError, fx, BAR + 3, 0xFFFF7070, true);
            }
        } else {
            goTo.visible = false;
        }
        String info = dim + " · " + scale;
        // The info text is drawn only if it fits before the field, or before the buttons when the
        // field is hidden.
        if (infoX + font.width(info) + 6 <= (goTo.visible ? fx : x)) {
            g.text(font, info, infoX, 8, N10Style.TEXT_DIM, true);
        }
    }

    private void drawSidebar(GuiGraphicsExtractor g, int mx, int my) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        int x0 = width - SIDEBAR + 4, x1 = width - 4;
        N10Style.panel(g, x0, BAR + 4, x1, height - 4);
        // listScroll moves the content up, and the scissor clips it to the panel.
        int y = BAR + 9 - listScroll;
        g.enableScissor(x0, BAR + 5, x1, height - 5);

        List<N10Config.Waypoint> wps = N10World.waypoints(mc);
        N10Style.section(g, font, N10Lang.tr("WEGPUNKTE") + " (" + wps.size() + ")", x0 + 5, y, x1 - 5, 0xFF66BB6A);
        y += 13;
        if (wps.isEmpty()) {
            g.text(font, N10Lang.tr("Rechtsklick auf die Karte"), x0 + 6, y, N10Style.TEXT_DIM, false);
            y += 10;
            g.text(font, N10Lang.tr("setzt einen Wegpunkt"), x0 + 6, y, N10Style.TEXT_DIM, false);
            y += 12;
        }
        for (N10Config.Waypoint w : new ArrayList<>(wps)) {
            y = row(g, w, x0, x1, y, mx, my, p, false);
        }

        y += 6;
        List<N10Config.Waypoint> deaths = N10World.deaths(mc);
        N10Style.section(g, font, N10Lang.tr("TODESPUNKTE") + " (" + deaths.size() + ")", x0 + 5, y, x1 - 5, 0xFFFF5050);
        // The clear-all button exists only while its header is not scrolled above the panel.
        if (!deaths.isEmpty() && y > BAR + 4) {
            String all = N10Lang.tr("✕ Alle");
            int ax = x1 - 6 - font.width(all), ah = 10;
            boolean over = mx >= ax - 2 && mx < x1 - 4 && my >= y - 1 && my < y + ah;
            N10Style.rounded(g, ax - 3, y - 2, x1 - 4, y + ah, over ? 0xC0E53935 : 0xC0301418);
            g.text(font, all, ax, y, 0xFFFFFFFF, false);
            hits.add(new Hit(ax - 3, y - 2, x1 - 4, y + ah, () -> N10World.clearDeaths(mc)));
        }
        y += 13;
        if (deaths.isEmpty()) {
            g.text(font, N10Lang.tr("Noch nicht gestorben"), x0 + 6, y, N10Style.TEXT_DIM, false);
            y += 12;
        }
        // Deaths are listed in reverse list order.
        for (int i = deaths.size() - 1; i >= 0; i--) {
            y = row(g, deaths.get(i), x0, x1, y, mx, my, p, true);
        }
        g.disableScissor();
    }

    private int row(GuiGraphicsExtractor g, N10Config.Waypoint w, int x0, int x1, int y, int mx, int my, LocalPlayer p, boolean death) {
        // Off-panel rows are still laid out so y keeps advancing, but they get no hover and no hit
        // rectangles.
        boolean visible = y > BAR + 4 && y < height - 20;
        // The hover area stops 16 pixels short of the right edge, leaving that strip to the icon.
        boolean hover = visible && mx >= x0 + 3 && mx < x1 - 16 && my >= y - 1 && my < y + 19;
        if (hover) {
            N10Style.rounded(g, x0 + 3, y - 1, x1 - 3, y + 19, 0x40FFFFFF);
        }
        g.fill(x0 + 6, y + 2, x0 + 9, y + 16, 0xFF000000 | w.color);
        String name = w.name;
        // Drops two characters at a time until the name fits, but never shortens it below three
        // characters.
        while (font.width(name) > x1 - x0 - 34 && name.length() > 3) {
            name = name.substring(0, name.length() - 2);
        }
        g.text(font, name, x0 + 13, y, w.visible ? N10Style.TEXT : N10Style.TEXT_DIM, true);
        String sub = w.x + " " + w.z;
        // Distance is shown only for the player's own dimension; other rows show the waypoint's
        // dimension instead.
        if (p != null && N10World.dimension(Minecraft.getInstance()).equals(w.dimension)) {
            sub += " · " + Math.round(Math.sqrt(p.distanceToSqr(w.x + 0.5, w.y, w.z + 0.5))) + "m";
        } else {
            sub += " · " + w.dimension.replace("minecraft:", "");
        }
        g.text(font, sub, x0 + 13, y + 10, N10Style.TEXT_DIM, false);

        // Clicking a row centers the map on its waypoint and ends follow. The right icon opens the
        // editor, or removes the entry for a death point.
        if (visible) {
            hits.add(new Hit(x0 + 3, y - 1, x1 - 16, y + 19, () -> {
                follow = false;
                centerX = w.x + 0.5;
                centerZ = w.z + 0.5;
            }));
            int bx = x1 - 15;
            boolean bh = mx >= bx && mx < bx + 11 && my >= y + 3 && my < y + 14;
            g.text(font, death ? "✕" : "✎", bx + 2, y + 5, bh ? (death ? 0xFFFF6060 : 0xFFFFFFFF) : 0xFF8A8A96, true);
            Runnable act = death ? () -> N10World.removeDeath(Minecraft.getInstance(), w) : () -> minecraft.gui.setScreen(new N10WaypointScreen(this, w));
            hits.add(new Hit(bx, y + 3, bx + 11, y + 14, act));
        }
        // Each row takes 22 pixels.
        return y + 22;
    }

    private void centerOnPlayer() {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p != null) {
            centerX = p.getX();
            centerZ = p.getZ();
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets, including the jump field, get the click first.
        if (super.mouseClicked(event, doubleClick)) return true;
        // Any click not taken by a widget removes focus from the jump field, so keys pan the map
        // again.
        goTo.setFocused(false);
        // Buttons are checked before the map area, so overlays drawn over the map take the click.
        for (Hit h : hits) {
            if (h.contains(event.x(), event.y())) {
                h.action().run();
                return true;
            }
        }
        if (event.x() >= mapRight() || event.y() < BAR) return false;
        // hovered comes from the last frame, so a left click on a marker opens its editor instead
        // of starting a drag.
        if (hovered != null && event.button() == 0) {
            minecraft.gui.setScreen(new N10WaypointScreen(this, hovered));
            return true;
        }
        if (event.button() == 1) {
            // Wegpunkt an Mausposition
            Minecraft mc = Minecraft.getInstance();
            double[] w = world(event.x(), event.y());
            // X and Z are replaced by the cursor position. Y is set to the surface only in a
            // loaded chunk; otherwise the value from addWaypointHere stays.
            var wp = N10World.addWaypointHere(mc, null);
            if (wp != null) {
                wp.x = (int) Math.floor(w[0]);
                wp.z = (int) Math.floor(w[1]);
                if (mc.level != null && mc.level.hasChunk(wp.x >> 4, wp.z >> 4)) {
                    // Unlike the cursor info, nothing is subtracted, so the waypoint sits on the
                    // first free block above the surface.
                    wp.y = mc.level.getHeight(Heightmap.Types.WORLD_SURFACE, wp.x, wp.z);
                }
                N10Config.save();
                minecraft.gui.setScreen(new N10WaypointScreen(this, wp));
            }
            return true;
        }
        dragging = true;
        moved = false;
        dragX = event.x();
        dragY = event.y();
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (!dragging) return super.mouseDragged(event, dx, dy);
        follow = false;
        moved = true;
        // Subtracting the pixel delta times bpp makes the map follow the cursor: dragging 10
        // pixels right at bpp 2 moves the center 20 blocks toward lower X.
        centerX -= (event.x() - dragX) * bpp;
        centerZ -= (event.y() - dragY) * bpp;
        dragX = event.x();
        dragY = event.y();
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double horizontal, double vertical) {
        // Over the sidebar the wheel scrolls the list by 20 pixels per notch; anywhere else,
        // including the top bar, it zooms, and scrolling up divides by 1.3.
        if (sidebar() && mx >= mapRight()) {
            listScroll = Math.max(0, listScroll - (int) Math.round(vertical * 20));
            return true;
        }
        zoomBy(vertical > 0 ? 1 / 1.3f : 1.3f);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the jump field has focus, other keys go to the widget, so typed letters do not pan
        // the map.
        if (goTo.isFocused()) {
            if (event.key() == GLFW.GLFW_KEY_ENTER) {
                jump(goTo.getValue());
                goTo.setFocused(false);
                return true;
            }
            // Escape only leaves the field; it does not close the screen.
            if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
                goTo.setFocused(false);
                return true;
            }
            return super.keyPressed(event);
        }
        // The key that opens the map also closes it, going through onClose so the config is saved.
        if (N10Custom.mapKey().matches(event)) {
            onClose();
            return true;
        }
        // A key press pans 32 screen pixels, so the world distance grows with zoom: 32 blocks at
        // bpp 1, 128 at bpp 4.
        float step = 32 * bpp;
        switch (event.key()) {
            case GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_UP -> centerZ -= step;
            case GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_DOWN -> centerZ += step;
            case GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_LEFT -> centerX -= step;
            case GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_RIGHT -> centerX += step;
            case GLFW.GLFW_KEY_C -> {
                follow = true;
                centerOnPlayer();
                return true;
            }
            default -> {
                return super.keyPressed(event);
            }
        }
        // Reached only by the pan keys, which end following.
        follow = false;
        return true;
    }

    private void jump(String text) {
        // Commas count as spaces. "100, 64, -20" splits into three parts; X is the first and Z the
        // last, so the center becomes (100.5, -19.5) and the middle Y is ignored.
        String[] parts = text.trim().replace(",", " ").split("\\s+");
        try {
            // Any other part count, including an empty field (which yields one part), and any
            // unparsable number fall through to the error text.
            if (parts.length == 2 || parts.length == 3) {
                centerX = Double.parseDouble(parts[0]) + 0.5;
                centerZ = Double.parseDouble(parts[parts.length - 1]) + 0.5;
                follow = false;
                goToError = "";
                return;
            }
        } catch (NumberFormatException ignored) {
        }
        goToError = N10Lang.tr("Format: X Z");
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the map.
        return false;
    }

    @Override
    public void onClose() {
        // Also stores changes made only in memory while the map was open, such as the grid toggle.
        N10Config.save();
        super.onClose();
    }
}
