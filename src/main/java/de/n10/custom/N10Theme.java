/*
 * Resolves the configured theme index to colors, falling back to the first theme when the index is
 * out of range. Panel colors get their alpha from panelOpacity, clamped to 0.3..1. Rainbow themes
 * replace the accent with a hue that cycles over time, and next() steps the index and saves.
 */
package de.n10.custom;

public final class N10Theme {

    public record Theme(String name, int accent, int panelTop, int panelBottom, int border, int card,
                        boolean rainbow, boolean colorfulCategories) {}

    /**
     * panelTop, panelBottom and card are stored without alpha, which is added at read time. The
     * order must match N10ThemePacks.KEYS, which pairs packs with themes by index.
     */
    public static final Theme[] THEMES = {
            new Theme("N10 Rot", 0xFFE53935, 0x1A1A22, 0x0E0E13, 0xFF2E2E3A, 0x202026, false, true),
            new Theme("Midnight", 0xFF26C6DA, 0x121B30, 0x080D1A, 0xFF22324F, 0x18223A, false, false),
            new Theme("Amethyst", 0xFFB26BFF, 0x1F1529, 0x110B18, 0xFF37264D, 0x251A31, false, false),
            new Theme("Emerald", 0xFF2ECC71, 0x0F1F17, 0x08120D, 0xFF1F3D2C, 0x14271D, false, false),
            new Theme("Mono", 0xFFE6E6E6, 0x1B1B1B, 0x101010, 0xFF3C3C3C, 0x222222, false, false),
            new Theme("Gold", 0xFFFFC107, 0x1F1D18, 0x13120E, 0xFF3D3628, 0x26231C, false, false),
            new Theme("Regenbogen", 0xFFE53935, 0x1A1A22, 0x0E0E13, 0xFF2E2E3A, 0x202026, true, true),
            new Theme("AMOLED", 0xFFFF5252, 0x000000, 0x000000, 0xFF1C1C1C, 0x0A0A0A, false, false),
    };

    public static final String[] NAMES = new String[THEMES.length];

    static {
        for (int i = 0; i < THEMES.length; i++) NAMES[i] = THEMES[i].name();
    }

    private N10Theme() {}

    public static Theme current() {
        int i = N10Config.INSTANCE.theme;
        return THEMES[i >= 0 && i < THEMES.length ? i : 0];
    }

    public static int accent() {
        Theme t = current();
        // The hue advances one degree per 12 ms, a full cycle every 4.32 s.
        return t.rainbow()
                ? 0xFF000000 | N10Combat.hsv((System.currentTimeMillis() / 12L) % 360L)
            : t.accent();
    }

    public static int category(int own) {
        return current().colorfulCategories() ? own : accent();
    }

    public static int border() {
        return current().border();
    }

    public static int panelTop() {
        return alpha() | current().panelTop();
    }

    public static int panelBottom() {
        return alpha() | current().panelBottom();
    }

    public static int card(boolean hover) {
        int c = current().card();
        if (hover) c = lighten(c, 16);
        // Cards use a fixed scale of 208. For example, opacity 0.5 gives round(0.55 * 208) = 114
        // alpha. Hover lightens each channel by 16, capped at 255.
        return Math.round(Math.min(1f, alphaF() + 0.05f) * 208f) << 24 | c;
    }

    private static float alphaF() {
        return Math.max(0.3f, Math.min(1f, N10Config.INSTANCE.panelOpacity));
    }

    private static int alpha() {
        return Math.round(alphaF() * 255f) << 24;
    }

    private static int lighten(int rgb, int amount) {
        int r = Math.min(255, ((rgb >> 16) & 0xFF) + amount);
        int g = Math.min(255, ((rgb >> 8) & 0xFF) + amount);
        int b = Math.min(255, (rgb & 0xFF) + amount);
        return (r << 16) | (g << 8) | b;
    }

    public static void next() {
        N10Config c = N10Config.INSTANCE;
        // floorMod wraps the last theme back to 0 and also maps a negative stored index into
        // range.
        c.theme = Math.floorMod(c.theme + 1, THEMES.length);
        N10Config.save();
    }
}
