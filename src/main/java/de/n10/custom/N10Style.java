package de.n10.custom;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Shared visual vocabulary so every N10 menu/card/input reads as one design.
 * The accent color is reused for focus rings and the little flashy touches.
 */
public final class N10Style {

    public static final int TEXT = 0xFFF0F0F4;
    public static final int TEXT_DIM = 0xFF9A9AA6;

    public static int accent() {
        return N10Theme.accent();
    }

    private N10Style() {}

    /** A filled rect with 1px cut corners, for that tight, non-generic look. */
    public static void rounded(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        // Two overlapping fills, one inset horizontally and one vertically, leave each corner
        // pixel uncovered.
        g.fill(x0 + 1, y0, x1 - 1, y1, color);
        g.fill(x0, y0 + 1, x1, y1 - 1, color);
    }

    /**
     * A panel: soft shadow + 1px theme border + vertical gradient fill.
     */
    public static void panel(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1) {
        // The shadow is offset 2 px right and 3 px down. The border extends 1 px outside the
        // panel.
        rounded(g, x0 + 2, y0 + 3, x1 + 2, y1 + 3, 0x50000000);
        rounded(g, x0 - 1, y0 - 1, x1 + 1, y1 + 1, N10Theme.border());
        // The base is painted in the same cut-corner shape under the gradient, which is inset 1
        // px.
        g.fill(x0 + 1, y0, x1 - 1, y1, N10Theme.panelBottom());
        g.fill(x0, y0 + 1, x1, y1 - 1, N10Theme.panelBottom());
        g.fillGradient(x0 + 1, y0 + 1, x1 - 1, y1 - 1, N10Theme.panelTop(), N10Theme.panelBottom());
    }

    public static final String[] ACCENT_STYLES = {"Regenbogen", "Theme-Farbe", "Aus"};

    /** Accent at the given hue (degrees) per the rainbow toggle; theme accent otherwise. */
    public static int accentAt(float hue) {
        // accentStyle 0 is rainbow. The double modulo keeps negative hues in range, so -30 becomes
        // 330.
        return N10Config.INSTANCE.accentStyle == 0
                ? 0xFF000000 | N10Combat.hsv(((hue % 360f) + 360f) % 360f)
                : N10Theme.accent();
    }

    public static boolean accentLines() {
        return N10Config.INSTANCE.accentStyle != 2;
    }

    /** Rainbow line, faded at the ends so it gleams rather than strobes. */
    public static void rainbow(GuiGraphicsExtractor g, int x0, int x1, int y, int thickness) {
        if (!accentLines()) return;
        // The hue advances one degree every 12 ms.
        long t = System.currentTimeMillis() / 12L;
        for (int x = x0; x < x1; x++) {
            // Alpha ramps up 16 per pixel from each end and is fully opaque 16 px in. The pixel at
            // x0 is fully transparent.
            int fade = Math.min(255, Math.min(x - x0, x1 - x) * 16);
            g.fill(x, y, x + 1, y + thickness, (fade << 24) | (accentAt(x * 3 + t) & 0xFFFFFF));
        }
    }

    public static void field(GuiGraphicsExtractor g, Font font, int x0, int y0, int x1, int y1, boolean focused) {
        rounded(g, x0 - 1, y0 - 1, x1 + 1, y1 + 1, focused ? accent() : 0xFF34343F);
        rounded(g, x0, y0, x1, y1, 0xFF0B0B0F);
        // Vertical centring assumes 8-px-tall text.
        g.text(font, "🔍", x0 + 3, y0 + (y1 - y0 - 8) / 2, focused ? accent() : TEXT_DIM, false);
    }

    /** A small rounded badge; returns the width it drew (used for row layout). */
    public static int chip(GuiGraphicsExtractor g, Font font, String text, int x, int y, int color) {
        // The text is translated before it is measured, so the width matches the drawn string.
        // That width includes 4 px of padding on each side.
        text = N10Lang.tr(text);
        int w = font.width(text) + 8;
        rounded(g, x, y, x + w, y + 11, (color & 0xFFFFFF) | 0x40000000);
        g.text(font, text, x + 4, y + 2, color, false);
        return w;
    }

    /** An 18px inventory-slot look (beveled, empty-slot fill) with an optional accent ring on hover. */
    public static void slot(GuiGraphicsExtractor g, int x, int y, boolean hover) {
        // Layer order matters. The 17-px light fill is mostly covered by the 16-px face, leaving
        // only a bottom and right bevel.
        g.fill(x, y, x + 18, y + 18, 0xFF0E0E12);       // dark rim
        g.fill(x + 1, y + 1, x + 18, y + 18, 0xFF3A3A46); // bottom-right light bevel
        g.fill(x + 1, y + 1, x + 17, y + 17, hover ? 0xFF2E2E3A : 0xFF1C1C24); // face
        if (hover) g.outline(x, y, 18, 18, accent());
    }

    /** Tinted section header with a translucent rule after the label. */
    public static void section(GuiGraphicsExtractor g, Font font, String text, int x, int y, int x1, int color) {
        text = N10Lang.tr(text);
        g.text(font, text, x, y, color, true);
        int lx = x + font.width(text) + 4;
        // The rule starts 4 px after the label and is drawn only if it fits before x1.
        if (lx < x1) g.fill(lx, y + 4, x1, y + 5, (color & 0xFFFFFF) | 0x50000000);
    }

    /** Pixel progress arrow pointing right. */
    public static void arrow(GuiGraphicsExtractor g, int x, int y, boolean animated) {
        // progress runs 0..15 over 1.6 s, one column per 100 ms. A static arrow stays all grey.
        int progress = animated ? (int) ((System.currentTimeMillis() % 1600L) * 16L / 1600L) : 0;
        for (int i = 0; i < 16; i++) {
            int col = i < progress ? accent() : 0xFF8A8A96;
            // The shaft is 11 columns, each 3 px tall. The head narrows 1 px per side each column,
            // from 11 px at k=0 down to 3 px at k=4.
            if (i < 11) g.fill(x + i, y + 7, x + i + 1, y + 10, col);
            else { int k = i - 11; g.fill(x + i, y + 3 + k, x + i + 1, y + 14 - k, col); }
        }
    }
}
