package de.n10.custom;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Edit screen for the HUD plan: drag elements around with the mouse, adjust
 * their size with the scroll wheel and toggle them with the right click.
 *
 * The box is snapped to the screen edges and the centre while dragging;
 * holding Shift disables the snapping.
 *
 * The HUD is drawn on this screen with the same draw functions as the in-game
 * HUD, in edit mode.
 */
public class HudEditScreen extends Screen {

    /**
     * Snap distance in pixels: a box edge or centre closer than this to a snap line jumps onto it.
     */
    private static final int SNAP = 6;

    private final Screen parent;

    private N10Hud.Element selected;
    private boolean dragging;
    /**
     * Offset of the cursor from the box's top-left corner when grabbed, so dragging does not jump
     * the box to the cursor.
     */
    private double grabX, grabY;

    /** Screen bounds of every element from the last rendered frame. */
    private final java.util.Map<N10Hud.Element, int[]> bounds = new java.util.HashMap<>();

    public HudEditScreen(Screen parent) {
        super(Component.literal(N10Lang.tr("Anzeigen verschieben")));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int y = this.height - 28;
        addRenderableWidget(Button.builder(
                Component.literal(N10Lang.tr("Alles zurücksetzen")), b -> {
            // Back to the default HUD positions.
            N10Config d = new N10Config();
            N10Config c = N10Config.INSTANCE;
            c.armorHud = d.armorHud; c.fpsHud = d.fpsHud; c.coordsHud = d.coordsHud;
            c.compassHud = d.compassHud; c.effectsHud = d.effectsHud; c.infoHud = d.infoHud;
            c.counterHud = d.counterHud; c.keysHud = d.keysHud; c.minimapHud = d.minimapHud;
            selected = null;
        }).bounds(this.width / 2 - 124, y, 120, 20).build());
        addRenderableWidget(Button.builder(Component.literal(N10Lang.tr("Fertig")), b -> onClose())
                .bounds(this.width / 2 + 4, y, 120, 20).build());
    }

    /**
     * Draws the HUD in edit mode, records the bounds of every element and then
     * draws the edit frames and hints on top of it.
     */
    @Override
    public void extractRenderState(net.minecraft.client.gui.GuiGraphicsExtractor g,
                                   int mouseX, int mouseY, float partialTick) {
        // Rebuilt every frame, so an element whose draw returns null cannot be hit or framed.
        bounds.clear();
        for (N10Hud.Element e : N10Hud.ELEMENTS) {
            // Bounds are {x, y, width, height} in screen pixels.
            int[] b = e.draw().apply(g, true);
            if (b != null) bounds.put(e, b);
        }
        // Frames come after all elements so no element covers another one's frame.
        for (java.util.Map.Entry<N10Hud.Element, int[]> en : bounds.entrySet()) {
            frame(g, en.getValue(), en.getKey());
        }

        g.centeredText(this.font, this.title, this.width / 2, this.height / 2 - 20, 0xFFFFFFFF);
        g.centeredText(this.font,
                Component.literal(N10Lang.tr("Ziehen = verschieben · Mausrad = Größe · Rechtsklick = an/aus")),
                this.width / 2, this.height / 2 - 8, 0xFFAAAAAA);
        g.centeredText(this.font,
                Component.literal(N10Lang.tr("Shift = ohne Einrasten · Pfeiltasten = 1 Pixel")),
                this.width / 2, this.height / 2 + 2, 0xFFAAAAAA);
        // Called last so the buttons are drawn above the HUD.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    private void frame(net.minecraft.client.gui.GuiGraphicsExtractor g, int[] b, N10Hud.Element e) {
        N10Config.HudPos pos = e.pos().get();
        int color = e == selected ? 0xFFFF5555 : (pos.enabled ? 0xFFFFFFFF : 0xFF777777);
        g.outline(b[0] - 3, b[1] - 3, b[2] + 6, b[3] + 6, color);

        String info = N10Lang.tr(e.name()) + (pos.enabled ? "" : N10Lang.tr(" (aus)"))
                + " " + Math.round(pos.scale * 100) + "%";
        // The label sits above the box unless that would leave the screen top; then it goes below,
        // e.g. y=10, height 20 gives 35.
        int ty = b[1] - 14 < 0 ? b[1] + b[3] + 5 : b[1] - 13;
        g.text(this.font, info, b[0] - 3, ty, color, true);
    }

    @Override
    public void extractBackground(net.minecraft.client.gui.GuiGraphicsExtractor g, int mx, int my, float pt) {
        // Only a light dimming so that the HUD below stays visible and usable.
        g.fill(0, 0, this.width, this.height, 0x40000000);
    }

    /** Element under the mouse cursor, or null. */
    private N10Hud.Element hit(double mx, double my) {
        // With overlapping boxes, the first entry in HashMap iteration order wins.
        for (java.util.Map.Entry<N10Hud.Element, int[]> en : bounds.entrySet()) {
            int[] b = en.getValue();
            // The hit area includes the 3 pixel margin of the drawn frame.
            if (mx >= b[0] - 3 && my >= b[1] - 3 && mx <= b[0] + b[2] + 3 && my <= b[1] + b[3] + 3) {
                return en.getKey();
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean doubleClick) {
        // Buttons get the click first.
        if (super.mouseClicked(event, doubleClick)) return true;
        N10Hud.Element e = hit(event.x(), event.y());
        // A click on empty space clears the selection.
        selected = e;
        if (e == null) return false;
        if (event.button() == 1) { // right click toggles
            e.pos().get().enabled = !e.pos().get().enabled;
            return true;
        }
        int[] b = bounds.get(e);
        grabX = event.x() - b[0];
        grabY = event.y() - b[1];
        // Only the left button starts a drag; other buttons just select.
        dragging = event.button() == 0;
        return true;
    }

    @Override
    public boolean mouseDragged(net.minecraft.client.input.MouseButtonEvent event, double dx, double dy) {
        if (dragging && selected != null) {
            int[] b = bounds.get(selected);
            // Without recorded bounds the box snaps as a point of size 0.
            int w = b == null ? 0 : b[2], h = b == null ? 0 : b[3];
            double x = event.x() - grabX;
            double y = event.y() - grabY;
            if (!event.hasShiftDown()) {
                x = snap(x, w, this.width);
                y = snap(y, h, this.height);
            }
            N10Config.HudPos pos = selected.pos().get();
            // Top-left corner as anchor, relative to the screen size.
            pos.x = (float) (x / this.width);
            pos.y = (float) (y / this.height);
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    /**
     * Snaps a box to the screen edges (with a 3 pixel margin) and the screen
     * centre.
     */
    private static double snap(double pos, int size, int screen) {
        // Order decides ties: start edge beats end edge beats centre.
        if (Math.abs(pos - 3) < SNAP) return 3;
        // Width 480, size 100: pos 375 is 2 pixels from the right line and becomes 377.
        if (Math.abs(pos + size - (screen - 3)) < SNAP) return screen - 3 - size;
        if (Math.abs(pos + size / 2.0 - screen / 2.0) < SNAP) return screen / 2.0 - size / 2.0;
        return pos;
    }

    @Override
    public boolean mouseReleased(net.minecraft.client.input.MouseButtonEvent event) {
        // Any button release ends the drag.
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double horizontal, double vertical) {
        // Scrolling over a box scales it; elsewhere it scales the selected one.
        N10Hud.Element e = hit(mx, my);
        if (e == null) e = selected;
        if (e == null) return false;
        N10Config.HudPos pos = e.pos().get();
        // One notch changes the scale by 0.05, rounded to a multiple of 0.05 and kept in 0.25..3,
        // e.g. 1.0 becomes 1.05.
        pos.scale = Math.max(0.25f, Math.min(3f, Math.round((pos.scale + (float) vertical * 0.05f) * 20) / 20f));
        selected = e;
        return true;
    }

    @Override
    public boolean keyPressed(net.minecraft.client.input.KeyEvent event) {
        if (selected != null) {
            int dx = 0, dy = 0;
            switch (event.key()) {
                case GLFW.GLFW_KEY_LEFT -> dx = -1;
                case GLFW.GLFW_KEY_RIGHT -> dx = 1;
                case GLFW.GLFW_KEY_UP -> dy = -1;
                case GLFW.GLFW_KEY_DOWN -> dy = 1;
                default -> {}
            }
            int[] b = bounds.get(selected);
            if ((dx != 0 || dy != 0) && b != null) {
                N10Config.HudPos pos = selected.pos().get();
                // The nudge starts from the last rendered bounds and is never snapped.
                pos.x = (float) (b[0] + dx) / this.width;
                pos.y = (float) (b[1] + dy) / this.height;
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running so the HUD shows live values while editing.
        return false;
    }

    @Override
    public void onClose() {
        // Changes live in memory until here; closing by button or Escape writes them.
        N10Config.save();
        this.minecraft.gui.setScreen(parent);
    }
}
