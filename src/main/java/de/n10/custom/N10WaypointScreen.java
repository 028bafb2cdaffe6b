/*
 * Edits one waypoint in place. init lays out a name field, three coordinate fields and three
 * buttons; the render pass draws labels and a row of colour swatches; mouseClicked turns a swatch
 * click into a pending colour. Name, coordinate and colour edits stay pending until onClose writes
 * them onto the waypoint, saves the config and returns to the parent. The visibility button
 * changes the waypoint at once. Delete removes the waypoint, saves and returns to the parent
 * without going through onClose, so pending edits are dropped.
 */
package de.n10.custom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Modal editor for a single waypoint: rename, recolour, tweak coordinates,
 * toggle visibility or delete it. Returns to the parent screen on close.
 */
public class N10WaypointScreen extends Screen {
    /**
     * Plain RGB values without alpha. Selection is found by exact equality with the current
     * colour, so a waypoint colour not in this list shows no ring until a swatch is clicked.
     */
    private static final int[] COLORS = {
        0xE53935, 0xFF7043, 0xFFCA28, 0xC0CA33, 0x66BB6A, 0x26A69A, 0x26C6DA,
        0x29B6F6, 0x5C6BC0, 0xAB47BC, 0xEC407A, 0xF5F5F5,
    };

    /**
     * Panel size in pixels; left() and top() centre it, and every layout offset below is relative
     * to it.
     */
    private static final int W = 220;
    private static final int H = 170;

    private final Screen parent;
    private final N10Config.Waypoint waypoint;
    private EditBox name;
    private EditBox x;
    private EditBox y;
    private EditBox z;
    /**
     * Pending colour, seeded from the waypoint and written back only in onClose.
     */
    private int color;

    public N10WaypointScreen(Screen parent, N10Config.Waypoint waypoint) {
        super(Component.literal(N10Lang.tr("Wegpunkt")));
        this.parent = parent;
        this.waypoint = waypoint;
        this.color = waypoint.color;
    }

    private int left() {
        // Integer centring, e.g. a screen width of 500 gives (500 - 220) / 2 = 140.
        return (width - W) / 2;
    }

    private int top() {
        return (height - H) / 2;
    }

    /**
     * Each field is 14 pixels high and capped at 32 characters. It is registered as a renderable
     * widget so the screen draws it and routes input to it.
     */
    private EditBox field(int fx, int fy, int fw, String value) {
        EditBox b = new EditBox(font, fx, fy, fw, 14, Component.literal(""));
        b.setMaxLength(32);
        b.setValue(value);
        addRenderableWidget(b);
        return b;
    }

    @Override
    protected void init() {
        int l = left() + 10;
        int t = top();

        this.name = field(l, t + 34, W - 20, waypoint.name);
        // Splits the 200 usable pixels into three columns with two 4-pixel gaps: (220 - 20 - 8) /
        // 3 = 64, placing the columns at l, l + 68 and l + 136.
        int cw = (W - 20 - 8) / 3;
        this.x = field(l, t + 96, cw, Integer.toString(waypoint.x));
        this.y = field(l + cw + 4, t + 96, cw, Integer.toString(waypoint.y));
        this.z = field(l + 2 * (cw + 4), t + 96, cw, Integer.toString(waypoint.z));

        int bw = (W - 20 - 8) / 3;
        int by = t + H - 26;
        // The label supplier is read again on every frame, so the text follows the flag. The flip
        // is applied to the waypoint immediately and is persisted by the next save.
        addRenderableWidget(new N10Widgets.Button(l, by, bw, 18,
            () -> waypoint.visible ? N10Lang.tr("👁 Sichtbar") : N10Lang.tr("– Versteckt"),
            () -> waypoint.visible = !waypoint.visible, 0xFF29B6F6, true));
        addRenderableWidget(new N10Widgets.Button(l + bw + 4, by, bw, 18, () -> N10Lang.tr("✕ Löschen"), () -> {
            Minecraft mc = Minecraft.getInstance();
            // remove returns false when the waypoint is not in the world's list; it is then
            // treated as a death marker and removed from there instead.
            if (!N10World.waypoints(mc).remove(waypoint)) N10World.removeDeath(mc, waypoint);
            N10Config.save();
            minecraft.gui.setScreen(parent);
        }, N10Theme.accent(), true));
        addRenderableWidget(new N10Widgets.Button(l + 2 * (bw + 4), by, bw, 18, () -> N10Lang.tr("✔ Speichern"), this::onClose, 0xFF66BB6A, true));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (parent != null) {
            // The parent is drawn with mouse coordinates of -1, -1 so none of its widgets show
            // hover effects behind the modal.
            parent.extractBackground(g, -1, -1, partialTick);
            parent.extractRenderState(g, -1, -1, partialTick);
        }
        // Half-transparent black dims the parent before the panel is drawn.
        g.fill(0, 0, width, height, 0x80000000);
        int l = left();
        int t = top();
        N10Style.panel(g, l, t, l + W, t + H);
        N10Style.rainbow(g, l + 2, l + W - 2, t + 1, 2);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractRenderState(g, mx, my, partialTick);
        int l = left() + 10;
        int t = top();
        g.text(font, "N10", l, t + 9, N10Theme.accent(), true);
        g.text(font, N10Lang.tr(" Wegpunkt bearbeiten"), l + font.width("N10"), t + 9, 0xFFFFFFFF, true);
        g.text(font, N10Lang.tr("Name"), l, t + 24, N10Style.TEXT_DIM, false);
        g.text(font, N10Lang.tr("Farbe"), l, t + 54, N10Style.TEXT_DIM, false);
        // Colour swatches: the selected one gets a white ring.
        for (int i = 0; i < COLORS.length; i++) {
            // Swatches are 14 pixels wide on a 17-pixel step, so the twelfth one spans l + 187 to
            // l + 201. This geometry must match the hit test in mouseClicked.
            int cx = l + i * 17;
            int cy = t + 64;
            boolean sel = COLORS[i] == color;
            g.fill(cx - 1, cy - 1, cx + 15, cy + 15, sel ? 0xFFFFFFFF : 0xFF000000);
            g.fill(cx, cy, cx + 14, cy + 14, 0xFF000000 | COLORS[i]);
        }
        g.text(font, "X", l, t + 86, 0xFFFF6B6B, false);
        // These x offsets repeat the column maths from init so each letter sits above its field.
        g.text(font, "Y", l + (W - 20 - 8) / 3 + 4, t + 86, 0xFF6BFF6B, false);
        g.text(font, "Z", l + 2 * ((W - 20 - 8) / 3 + 4), t + 86, 0xFF6BB5FF, false);
        // Only the "minecraft:" prefix is rewritten, e.g. "minecraft:overworld" becomes
        // "Dimension: overworld"; other namespaces are shown unchanged.
        g.text(font, waypoint.dimension.replace("minecraft:", "Dimension: "), l, t + 118, N10Style.TEXT_DIM, false);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int l = left() + 10;
        int t = top();
        // Swatches are tested before the widgets; a hit consumes the click and only changes the
        // pending colour.
        for (int i = 0; i < COLORS.length; i++) {
            int cx = l + i * 17;
            int cy = t + 64;
            if (event.x() >= cx && event.x() < cx + 14 && event.y() >= cy && event.y() < cy + 14) {
                color = COLORS[i];
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Trims the input before parsing. Blank, non-numeric or out-of-range text keeps the old
     * coordinate, e.g. " 12 " gives 12 and "abc" gives the fallback.
     */
    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void onClose() {
        String n = name.getValue().trim();
        // A blank name is ignored so the waypoint keeps its previous name.
        if (!n.isEmpty()) waypoint.name = n;
        waypoint.x = parse(x.getValue(), waypoint.x);
        waypoint.y = parse(y.getValue(), waypoint.y);
        waypoint.z = parse(z.getValue(), waypoint.z);
        waypoint.color = color;
        N10Config.save();
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the editor is open.
        return false;
    }
}
