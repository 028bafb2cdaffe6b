package de.n10.custom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.LightLayer;

/**
 * Kleine Sicht-Hilfen:
 * - Umriss ausblenden / Umriss & Füllung einfärben, Linienbreite.
 * - Fullbright mit optionalem sanftem Ein-/Ausblenden.
 * - Feuer- und Schild-Versatz.
 */
public final class N10Look {

    /** Stil des Kontur-Umrisses. */
    public static final String[] OUTLINE_STYLES = {"Vanilla", "Farbe", "Regenbogen", "Pulsieren", "Theme-Farbe"};

    /** Feste Farbpalette (Hex) – klein gehalten, freie Wahl liefert "Eigene" über den HSV-Farbton. */
    public static final String[] PALETTE_NAMES = {"Weiß", "Hellgrau", "Grau", "Schwarz", "Rot", "Orange", "Gelb",
            "Limette", "Grün", "Türkis", "Cyan", "Hellblau", "Blau", "Lila", "Magenta", "Pink", "Eigene"};
    private static final int[] PALETTE = {
            0xFFFFFF, 0xBDBDBD, 0x757575, 0x0B0B0B,
            0xF44336, 0xFF9800, 0xFFEB3B, 0xCDDC39,
            0x4CAF50, 0x1DE9B6, 0x00E5FF, 0x40C4FF,
            0x2962FF, 0x9C27B0, 0xE040FB, 0xFF4081};

    private N10Look() {}

    /** Umriss-Linie komplett ausblenden? */
    public static boolean outlineHidden() {
        N10Config c = N10Config.INSTANCE;
        return c.enabled && !c.outlineEnabled;
    }

    /** Nach Stil eingefärbte Kontur-Farbe (ARGB); bei "Vanilla" bzw. aus unverändert. */
    public static int outlineColor(int vanilla) {
        N10Config c = N10Config.INSTANCE;
        if (!c.enabled || c.outlineStyle == 0) return vanilla;
        // A vanilla alpha of 0 would hide the line, so full opacity is used instead. Otherwise the
        // vanilla alpha is kept.
        int a = (vanilla >>> 24) == 0 ? 0xFF : vanilla >>> 24;
        return (a << 24) | outlineRgb(c);
    }

    /** RGB der Kontur-Linie je nach Stil. */
    private static int outlineRgb(N10Config c) {
        long t = System.currentTimeMillis();
        return switch (c.outlineStyle) {
            case 1 -> paletteColor(c.outlineColor, c.outlineHue);
            // The hue advances one degree every 8 ms, so a full cycle takes 2.88 s.
            case 2 -> N10Combat.hsv((t / 8) % 360);
            // The brightness factor swings between 0.35 and 1.0. The sine period is 2π·300 ms,
            // about 1.9 s.
            case 3 -> scale(paletteColor(c.outlineColor, c.outlineHue), 0.35f + 0.65f * (0.5f + 0.5f * (float) Math.sin(t / 300.0)));
            // Covers style 4 and any unknown value. The accent's alpha is dropped, because the
            // caller supplies its own.
            default -> N10Theme.accent() & 0xFFFFFF;
        };
    }

    /** Farbe aus der Palette; außerhalb der Palette ("Eigene") aus dem frei wählbaren Farbton. */
    public static int paletteColor(int paletteIndex, float customHue) {
        // Index 16 ("Eigene"), negative indices and anything past 15 use the custom hue.
        if (paletteIndex >= 0 && paletteIndex < PALETTE.length) return PALETTE[paletteIndex];
        return N10Combat.hsv(customHue); // "Eigene"
    }

    /** Linienbreite an den Stärke-Regler angepasst (für den gerenderten Umriss selbst). */
    public static float outlineWidth(float vanillaWidth) {
        N10Config c = N10Config.INSTANCE;
        if (!c.enabled) return vanillaWidth;
        return vanillaWidth * Math.max(0.5f, Math.min(4f, c.outlineWidth));
    }

    /** Farbe der halbtransparenten Füllung (ARGB); 0 = nichts zeichnen. */
    public static int fillColor() {
        N10Config c = N10Config.INSTANCE;
        // A fill of 0.01 or less counts as off. A return of 0 tells the caller to draw no fill.
        if (!c.enabled || !c.outlineEnabled || c.outlineFill <= 0.01f) return 0;
        // In Vanilla style the fill is white.
        int rgb = c.outlineStyle == 0 ? 0xFFFFFF : outlineRgb(c);
        // Opacity is capped at 0.6, giving an alpha of at most 153.
        int a = Math.round(Math.min(0.6f, c.outlineFill) * 255f);
        return (a << 24) | rgb;
    }

    /** RGB mit Helligkeits-Faktor multiplizieren. */
    private static int scale(int rgb, float f) {
        int r = Math.round(((rgb >> 16) & 0xFF) * f);
        int g = Math.round(((rgb >> 8) & 0xFF) * f);
        int b = Math.round((rgb & 0xFF) * f);
        return (r << 16) | (g << 8) | b;
    }

    // ── Fullbright (Gamma) ───────────────────────────────────────────────────────

    /** Aktuelle Fullbright-Stärke 0..1 (bewegt sich sanft in Richtung Ziel). */
    private static float bright;
    private static long lastFrame;

    public static float fullbright() {
        N10Config c = N10Config.INSTANCE;
        // When active, the strength is clamped to 0.1..1, so fullbright is never a zero-strength
        // no-op.
        float target = (c.enabled && c.fullbright && wanted(c)) ? Math.max(0.1f, Math.min(1f, c.fullbrightStrength)) : 0f;
        long now = System.currentTimeMillis();
        // The first call uses a full one-second step. Capping dt at 1 s keeps a long pause from
        // acting as a huge step.
        float dt = lastFrame == 0 ? 1f : Math.min(1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        if (!c.fullbrightFade) bright = target;
        else if (bright < target) bright = Math.min(target, bright + dt * 2.5f);
        else bright = Math.max(target, bright - dt * 2.5f);
        return bright;
    }

    /** Wird gerade ein-/ausgeblendet? */
    public static boolean fading() {
        N10Config c = N10Config.INSTANCE;
        // Must compute the same target as fullbright(). This method only reads bright, and only
        // fullbright() moves it.
        float target = (c.enabled && c.fullbright && wanted(c)) ? Math.max(0.1f, Math.min(1f, c.fullbrightStrength)) : 0f;
        return Math.abs(bright - target) > 0.001f;
    }

    /** Soll Fullbright (jetzt) aktiv sein, je nach Modus (immer / unter Dach / nachts). */
    private static boolean wanted(N10Config c) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        // Without a player or level, fullbright is treated as wanted in every mode.
        if (c.fullbrightMode == 0 || p == null || mc.level == null) return true; // Immer
        if (c.fullbrightMode == 1) { // Unter Dach / in Höhlen (Himmelslicht an den Augen < 8)
            BlockPos eye = BlockPos.containing(p.getEyePosition());
            return mc.level.getBrightness(LightLayer.SKY, eye) < 8;
        }
        // floorMod maps negative clock values into 0..23999.
        long t = Math.floorMod(mc.level.getDefaultClockTime(), 24000L); // Nachts (12500–23500)
        return t > 12500 && t < 23500;
    }

    /** Fullbright-Schnell-Schalter. */
    public static void toggleFullbright(Minecraft mc) {
        N10Config c = N10Config.INSTANCE;
        c.fullbright = !c.fullbright;
        N10Config.save();
        if (mc.player != null) mc.player.sendOverlayMessage(Component.literal("Fullbright: " + N10Lang.tr(c.fullbright ? "An" : "Aus")));
    }

    /** Wie weit das Feuer-Overlay tiefer gezeichnet wird (0..0.3), sonst 0. */
    public static float fireOffset() {
        N10Config c = N10Config.INSTANCE;
        // The slider is clamped to 0..1 and then scaled, so 1.0 gives 0.3.
        return (c.enabled && c.lowFire) ? Math.max(0f, Math.min(1f, c.lowFireHeight)) * 0.3f : 0f;
    }

    /** Feuer-Overlay ganz ausblenden, wenn der Spieler Feuerresistenz hat? */
    public static boolean hideFire() {
        N10Config c = N10Config.INSTANCE;
        LocalPlayer p = Minecraft.getInstance().player;
        return c.enabled && c.lowFire && c.fireHideWithResistance && p != null
                && p.hasEffect(MobEffects.FIRE_RESISTANCE);
    }

    /** Wie weit das Schild tiefer gehalten wird (0..0.5), sonst 0. */
    public static float shieldOffset() {
        N10Config c = N10Config.INSTANCE;
        return (c.enabled && c.lowShield) ? Math.max(0f, Math.min(0.5f, c.lowShieldOffset)) : 0f;
    }
}
