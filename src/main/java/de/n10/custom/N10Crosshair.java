/*
 * Draws a configurable crosshair at the screen centre plus a small attack-charge bar. draw checks
 * the camera, places the shape through drawAt and adds the bar. drawAt clamps thickness, size and
 * gap before building the chosen style. Every shape goes through rect or ring, which paint an
 * optional dark outline first and the colour on top.
 */
package de.n10.custom;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;

/** Eigenes Fadenkreuz: Stil, Größe, Farbe, dunkler Rand. Das Vanilla-Kreuz
 *  bleibt erhalten, solange der Stil auf "Vanilla" steht. */
public final class N10Crosshair {
    /**
     * Indices match crosshairStyle values; index 0 keeps the vanilla crosshair.
     */
    public static final String[] STYLES = {"Vanilla", "Kreuz", "Punkt", "Kreis", "T", "Kreuz + Punkt"};

    private N10Crosshair() {
    }

    public static boolean active() {
        N10Config c = N10Config.INSTANCE;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // True only with the master switch on, a non-zero style and a present, non-spectating
        // player.
        return c.enabled && c.crosshairStyle > 0 && p != null && !p.isSpectator();
    }

    /** malt das Kreuz in der Bildschirmmitte und darunter ggf. den Angriffsbalken */
    public static void draw(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        if (!mc.options.getCameraType().isFirstPerson()) return;
        drawAt(g, g.guiWidth() / 2, g.guiHeight() / 2);

        LocalPlayer p = mc.player;
        N10Config c = N10Config.INSTANCE;
        if (p != null && mc.options.attackIndicator().get() == AttackIndicatorStatus.CROSSHAIR) {
            float s = p.getAttackStrengthScale(0.0f);
            if (s < 1.0f) {
                // kleiner Balken statt des Vanilla-Indikators
                int y = g.guiHeight() / 2 + c.crosshairGap + c.crosshairSize + 4;
                int x = g.guiWidth() / 2 - 8;
                g.fill(x, y, x + 16, y + 2, 0x80000000);
                g.fill(x, y, x + Math.round(16.0f * s), y + 2, color(c) | 0xFF000000);
            }
        }
    }

    public static void drawAt(GuiGraphicsExtractor g, int cx, int cy) {
        N10Config c = N10Config.INSTANCE;
        int col = 0xFF000000 | color(c);
        int t = Math.max(1, Math.min(3, c.crosshairThickness));
        int size = Math.max(1, Math.min(15, c.crosshairSize));
        int gap = Math.max(0, Math.min(8, c.crosshairGap));
        // a and b bound a band t px thick around the centre pixel: t=1 gives 0..1, t=2 gives -1..1
        // and t=3 gives -1..2.
        int a = -(t / 2);
        int b = a + t;
        boolean edge = c.crosshairOutline;

        switch (c.crosshairStyle) {
            case 1, 4, 5 -> { // Kreuz / T / Kreuz+Punkt
                // With gap 2 and size 5 at cx 100, the left arm covers x 93-97 and the right arm
                // 103-107, leaving two free pixels on each side of pixel 100.
                rect(g, cx - gap - size, cy + a, cx - gap, cy + b, col, edge); // links
                rect(g, cx + gap + 1, cy + a, cx + gap + 1 + size, cy + b, col, edge); // rechts
                if (c.crosshairStyle != 4) {
                    rect(g, cx + a, cy - gap - size, cx + b, cy - gap, col, edge); // oben
                }
                rect(g, cx + a, cy + gap + 1, cx + b, cy + gap + 1 + size, col, edge); // unten
                if (c.crosshairStyle == 5) rect(g, cx + a, cy + a, cx + b, cy + b, col, edge);
            }
            case 2 -> { // Punkt
                // Size 5 with t 1 gives d = 1, drawn at the 2-px minimum; size 15 with t 3 gives a
                // 7-px square.
                int d = Math.max(1, size / 3) + t - 1;
                rect(g, cx - d / 2, cy - d / 2, cx - d / 2 + Math.max(2, d), cy - d / 2 + Math.max(2, d), col, edge);
            }
            // Radius example: gap 2 and size 5 give 2 + 2.5 + 1 = 5.5.
            case 3 -> ring(g, cx, cy, gap + size / 2.0f + 1.0f, t, col, edge); // Kreis
        }
    }

    private static int color(N10Config c) {
        return switch (c.crosshairColorMode) {
            case 1 -> N10Combat.hsv(c.crosshairHue);
            // The hue advances one degree every 8 ms, so the rainbow repeats every 2880 ms.
            case 2 -> N10Combat.hsv((System.currentTimeMillis() / 8) % 360);
            // Only RGB is returned; the callers OR in full alpha.
            case 3 -> N10Theme.accent() & 0xFFFFFF;
            default -> 0xFFFFFF;
        };
    }

    private static void rect(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int col, boolean edge) {
        // The outline is a 1-px larger dark rectangle drawn first, so the colour fill covers all
        // of it except a 1-px rim.
        if (edge) g.fill(x0 - 1, y0 - 1, x1 + 1, y1 + 1, 0x90000000);
        g.fill(x0, y0, x1, y1, col);
    }

    private static void ring(GuiGraphicsExtractor g, int cx, int cy, float r, int t, int col, boolean edge) {
        // Scans a square reaching this far around the point (cx, cy). It fills each pixel whose
        // centre lies within half of distance r from that point. The outline pass widens the band
        // by 1 px on each side, and the colour pass then paints over its middle.
        int reach = (int) Math.ceil(r + t + 1);
        int firstPass = edge ? 0 : 1; // erst dunkler Rand, dann die Farbe
        for (int pass = firstPass; pass < 2; pass++) {
            float half = t / 2.0f + (pass == 0 ? 1.0f : 0.0f);
            int color = pass == 0 ? 0x90000000 : col;
            for (int dy = -reach; dy <= reach; dy++) {
                for (int dx = -reach; dx <= reach; dx++) {
                    double d = Math.sqrt((dx + 0.5) * (dx + 0.5) + (dy + 0.5) * (dy + 0.5));
                    if (Math.abs(d - r) <= half) {
                        g.fill(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
                    }
                }
            }
        }
    }
}
