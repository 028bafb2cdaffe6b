/*
 * Replaces the vanilla health, armor and food icon rows with compact bars whenever a non-zero
 * style is configured and the player can be hurt. Each public draw method reads the local player
 * and turns its stats into 0..1 fractions: a value, an optional trail and an optional extra. It
 * also picks a color from active effects and a position next to the hotbar, then passes everything
 * to bar, which switches on N10Config.statusStyle. The draw methods dereference the player without
 * a null check, so callers must check active() first. The health trail lives in static shownHealth
 * and advances once per call, so its slide speed follows the frame rate.
 */
package de.n10.custom;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;

/**
 * Styled status bars. Style 0 ("Vanilla") leaves the game's icon rows
 * untouched; every other style draws a compact bar instead. Health carries
 * an absorption amount and a pixel art icon, armor shows the armor value,
 * hunger shows saturation too.
 */
public final class N10StatusBars {

    /**
     * statusStyle indexes this array, and bar's switch reads the same number; 0 makes active()
     * return false, and 5 or any higher value lands in the default branch.
     */
    public static final String[] STYLES = {"Vanilla", "Balken", "Kompakt", "Segmente", "Neon", "Minimal"};

    private enum Kind {HEALTH, ARMOR, FOOD}

    private N10StatusBars() {}

    /**
     * This also guards the draw methods, because it is the only place that checks for a null
     * player.
     */
    public static boolean active() {
        N10Config c = N10Config.INSTANCE;
        Minecraft mc = Minecraft.getInstance();
        return c.enabled && c.statusStyle > 0 && mc.player != null
                && mc.gameMode != null && mc.gameMode.canHurtPlayer();
    }

    public static void drawHealth(GuiGraphicsExtractor g) {
        LocalPlayer p = Minecraft.getInstance().player;
        // Max health is floored at 1 so the fractions below never divide by zero. For the trail,
        // with shownHealth 20 and hp 10, one call steps by max(0.03, 10*0.05) = 0.5 down to 19.5;
        // near the target the steps shrink to 0.03. A heal, or the first call (where shownHealth
        // starts at -1), snaps straight to hp.
        float max = Math.max(1f, p.getMaxHealth());
        float hp = Math.max(0f, p.getHealth());
        // The trail follows the real value smoothly so hits show a slide.
        if (shownHealth < 0 || shownHealth < hp) shownHealth = hp;
        else shownHealth = Math.max(hp, shownHealth - Math.max(0.03f, (shownHealth - hp) * 0.05f));
        // The first matching effect wins, in the order poison, wither, full freeze. While hurt,
        // the bar flashes on ticks where hurtTime mod 4 is 0 or 1, which gives two frames on and
        // two frames off.
        int col = 0xFFE53935;
        if (p.hasEffect(MobEffects.POISON)) col = 0xFF8BC34A;
        else if (p.hasEffect(MobEffects.WITHER)) col = 0xFF5A5A60;
        else if (p.isFullyFrozen()) col = 0xFF80DEEA;
        if (p.hurtTime > 0 && p.hurtTime % 4 < 2) col = 0xFFFFFFFF;
        float absorb = p.getAbsorptionAmount();
        // The bar starts 91 px left of screen center, the left edge of the hotbar, and sits 39 px
        // above the bottom.
        int x = g.guiWidth() / 2 - 91;
        int y = g.guiHeight() - 39;
        // The label rounds up and appends absorption only when it is present. For example, hp
        // 13.2, absorption 4 and max 20 give "14+4/20".
        bar(g, Kind.HEALTH, x, y, hp / max, shownHealth / max, absorb / max, col,
                (int) Math.ceil(hp) + (absorb > 0 ? "+" + (int) Math.ceil(absorb) : "") + "/" + fmt(max), false);
    }

    public static void drawArmor(GuiGraphicsExtractor g) {
        LocalPlayer p = Minecraft.getInstance().player;
        int armor = p.getArmorValue();
        // With zero armor nothing is drawn, so no empty armor row appears.
        if (armor <= 0) return;
        int x = g.guiWidth() / 2 - 91;
        // The armor row sits above health by the current style's row height plus a 1 px gap. For
        // Neon that is 11 + 1 = 12 px. Trail -1 disables the trail because fill ignores parts <=
        // 0.
        int y = g.guiHeight() - 39 - rowHeight() - 1;
        bar(g, Kind.ARMOR, x, y, Math.min(1f, armor / 20f), -1f, 0f, 0xFF90A4AE,
                String.valueOf(armor), false);
    }

    public static void drawFood(GuiGraphicsExtractor g) {
        LocalPlayer p = Minecraft.getInstance().player;
        // The food bar is skipped while the vehicle is a living entity.
        if (p.getVehicle() instanceof LivingEntity) return;
        FoodData food = p.getFoodData();
        int col = p.hasEffect(MobEffects.HUNGER) ? 0xFF8BC34A : 0xFFFF9800;
        // The 81 px bar ends flush at center + 91, and mirrored = true makes it fill from that
        // right edge. Saturation goes in as the extra sliver, scaled by 20 like the food level.
        int x = g.guiWidth() / 2 + 91 - 81;
        int y = g.guiHeight() - 39;
        bar(g, Kind.FOOD, x, y, food.getFoodLevel() / 20f, -1f, food.getSaturationLevel() / 20f, col,
                String.valueOf(food.getFoodLevel()), true);
    }

    /**
     * This is only used to stack the armor row; the values follow each style's drawn height.
     */
    private static int rowHeight() {
        return switch (N10Config.INSTANCE.statusStyle) {
            case 4 -> 11;
            case 5 -> 4;
            default -> 9;
        };
    }

    /**
     * This is the last drawn health for the trail. The -1 sentinel forces a snap on the first
     * draw.
     */
    private static float shownHealth = -1f;

    // --- rendering ------------------------------------------------------------

    /**
     * One bar. {@code trail} (>0) is a delayed, lighter fill drawn behind the
     * main one that slides toward the real value (damage = slide, heal snaps).
     * {@code extra} (>0) overlays an absorption or saturation sliver; {@code mirrored}
     * fills and grows right-to-left like the vanilla food bar.
     */
    private static void bar(GuiGraphicsExtractor g, Kind kind, int x, int y, float value, float trail,
                            float extra, int col, String text, boolean mirrored) {
        Font font = Minecraft.getInstance().font;
        value = clamp(value);
        long now = System.currentTimeMillis();
        // value is clamped here, while trail and extra are clamped inside fill and fillGradient.
        // now drives the time-based hues.
        String[] icon = kind == Kind.HEALTH ? HEART : kind == Kind.ARMOR ? SHIELD : FOOD;
        switch (N10Config.INSTANCE.statusStyle) {
            case 1 -> { // Balken: rounded bar with a sheen, value inside
                // When mirrored, the icon goes to the right at x + 74 and the bar covers x..x +
                // 71; otherwise the icon sits at x and the bar starts at x + 10. Either way the
                // layout spans 81 px.
                int ix = mirrored ? x + 74 : x, bx = mirrored ? x : x + 10, bw = 71;
                icon(g, icon, ix, y + 1, col);
                N10Style.rounded(g, bx - 1, y, bx + bw + 1, y + 9, 0xC0_101016);
                // The trail is drawn before the main fill, so only the chunk between the current
                // and trailing values stays visible.
                fill(g, bx, y + 1, bw, 7, trail, 0xC0_FFFFFF, mirrored); // lost-chunk trail
                fillGradient(g, bx, y + 1, bw, 7, value, col, darker(col), mirrored);
                fill(g, bx, y + 1, bw, 1, value, 0x50_FFFFFF, mirrored); // sheen
                if (extra > 0) fill(g, bx, y + 6, bw, 2, clamp(extra), 0xFFFFD54F, mirrored); // absorption
                // small renders at 0.7 scale, so subtracting width * 0.35 (half the scaled width)
                // centers the text.
                small(g, font, text, bx + bw / 2 - font.width(text) * 0.35f, y + 2, 0xFFFFFFFF);
            }
            case 2 -> { // Kompakt: icon + tiny bar + number
                int ix = mirrored ? x + 74 : x;
                icon(g, icon, ix, y + 1, col);
                int tw = font.width(text);
                int tx = mirrored ? ix - 3 - tw : ix + 10;
                g.text(font, text, tx, y + 1, col, true);
                int bx = mirrored ? x : tx + tw + 4;
                // The bar takes whatever room the icon and number leave. For example, unmirrored
                // with a text width of 12: tx = x + 10, bx = x + 26, bw = 55. Below 7 px the bar
                // is dropped.
                int bw = mirrored ? tx - 4 - x : x + 81 - bx;
                if (bw > 6) {
                    g.fill(bx, y + 4, bx + bw, y + 6, 0x80000000);
                    fill(g, bx, y + 4, bw, 2, value, col, mirrored);
                }
            }
            case 3 -> { // Segmente: Minecraft dashes, drawn pixel-wise
                // The rainbow frame hue moves one degree per 10 ms, a full cycle every 3.6 s. The
                // frame alpha is forced to 0x90 whatever the source color.
                int frame = N10Theme.current().rainbow() ? 0xFF000000 | N10Combat.hsv((now / 10) % 360) : N10Theme.accent();
                g.fill(x - 1, y - 1, x + 82, y + 9, (frame & 0xFFFFFF) | 0x90000000);
                // dark segment trough
                g.fill(x, y, x + 81, y + 8, 0xD0101014);
                for (int i = 0; i < 10; i++) {
                    int slot = mirrored ? 9 - i : i;
                    // There are ten 7 px segments on an 8 px pitch, and each covers a tenth of
                    // value. For value 0.35, segments 0 to 2 are full, and segment 3 gets part
                    // 0.5, filling from y + 4 down to y + 7, so segments fill bottom-up. Mirroring
                    // only reverses the slot order.
                    float part = clamp(value * 10f - i); // 0..1 inside this segment
                    int sx = x + 1 + slot * 8;
                    g.fill(sx, y + 1, sx + 7, y + 7, 0xFF2C2C34); // segment track
                    if (part > 0) g.fill(sx, y + 1 + Math.round(6 * (1 - part)), sx + 7, y + 7, col);
                    // This adds a 1 px highlight on the top row of each filled part.
                    if (part > 0) g.fill(sx, y + 1 + Math.round(6 * (1 - part)), sx + 7, y + 2 + Math.round(6 * (1 - part)), 0x60FFFFFF);
                }
                if (extra > 0) fill(g, x, y + 8, 81, 1, clamp(extra), 0xFFFFD54F, mirrored);
            }
            case 4 -> { // Neon: rainbow frame + glow fill
                // Along the top and bottom rows, hue shifts 4 degrees per pixel and scrolls with
                // time. The side columns use hues close to the two ends, so the frame reads as a
                // loop.
                for (int i = 0; i < 83; i++) { // rainbow border
                    int c1 = 0xFF000000 | N10Combat.hsv((i * 4 + now / 8) % 360);
                    g.fill(x - 1 + i, y - 1, x + i, y, c1);
                    g.fill(x - 1 + i, y + 8, x + i, y + 9, c1);
                }
                g.fill(x - 1, y, x, y + 8, 0xFF000000 | N10Combat.hsv((now / 8) % 360));
                g.fill(x + 81, y, x + 82, y + 8, 0xFF000000 | N10Combat.hsv((330 + now / 8) % 360));
                g.fill(x, y, x + 81, y + 8, 0xE0080810);
                fill(g, x, y + 1, 81, 6, trail, 0x90FFFFFF, mirrored);
                fillGradient(g, x, y + 1, 81, 6, value, lighter(col), col, mirrored);
                if (extra > 0) fill(g, x, y + 1, 81, 1, clamp(extra), 0xFFFFE082, mirrored);
                small(g, font, text, x + 40 - font.width(text) * 0.35f, y + 2, 0xFFFFFFFF);
            }
            // This branch handles style 5 and any other value above 4.
            default -> { // Minimal: single thin line
                g.fill(x, y + 1, x + 81, y + 3, 0x60000000);
                fill(g, x, y + 1, 81, 2, value, col, mirrored);
                if (extra > 0) fill(g, x, y, 81, 1, clamp(extra), 0xC0FFD54F, mirrored);
            }
        }
    }

    private static void fill(GuiGraphicsExtractor g, int x, int y, int w, int h, float part, int col, boolean mirrored) {
        // The fraction is rounded to whole pixels, for example w = 81 at 0.5 gives fw = 41.
        // Mirrored fills anchor at the right edge.
        if (part <= 0) return;
        int fw = Math.round(w * clamp(part));
        if (mirrored) g.fill(x + w - fw, y, x + w, y + h, col);
        else g.fill(x, y, x + fw, y + h, col);
    }

    private static void fillGradient(GuiGraphicsExtractor g, int x, int y, int w, int h, float part,
                                     int top, int bottom, boolean mirrored) {
        // This works like fill but shades the filled width with a vertical gradient from top to
        // bottom.
        if (part <= 0) return;
        int fw = Math.round(w * clamp(part));
        if (mirrored) g.fillGradient(x + w - fw, y, x + w, y + h, top, bottom);
        else g.fillGradient(x, y, x + fw, y + h, top, bottom);
    }

    /** Draws a 7-px pixel icon: '.' empty, 'X' colored, lighter pixels at the upper left read as pseudo-3D. */
    private static void icon(GuiGraphicsExtractor g, String[] shape, int x, int y, int col) {
        // Each 'X' is one pixel and row widths come from the strings themselves. The two pixels at
        // (1,1) and (2,1) get the lighter shade.
        for (int py = 0; py < shape.length; py++)
            for (int px = 0; px < shape[py].length(); px++) {
                if (shape[py].charAt(px) != 'X') continue;
                boolean shine = (py == 1 && px == 1) || (py == 2 && px == 1);
                g.fill(x + px, y + py, x + px + 1, y + py + 1, shine ? lighter(col) : col);
            }
    }

    private static void small(GuiGraphicsExtractor g, Font font, String s, float x, float y, int col) {
        // The text is scaled 0.7 around the translated origin, and pop restores the pose so later
        // drawing is unaffected.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(0.7f, 0.7f);
        g.text(font, s, 0, 0, col, true);
        g.pose().popMatrix();
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private static String fmt(float v) {
        // Whole values print without decimals, for example 20.0 gives "20" and 24.5 gives "24.5".
        // Locale.ROOT keeps the dot separator.
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format(Locale.ROOT, "%.1f", v);
    }

    private static int darker(int argb) {
        // Each channel is scaled to 3/5 and alpha is forced opaque, for example channel 229
        // becomes 137.
        return 0xFF000000 | (((argb >> 16) & 0xFF) * 3 / 5) << 16 | (((argb >> 8) & 0xFF) * 3 / 5) << 8 | (argb & 0xFF) * 3 / 5;
    }

    private static int lighter(int argb) {
        int r = (argb >> 16) & 0xFF, gr = (argb >> 8) & 0xFF, b = argb & 0xFF;
        // Each channel moves halfway toward 255, for example 57 becomes 57 + 99 = 156.
        return 0xFF000000 | (r + (255 - r) / 2) << 16 | (gr + (255 - gr) / 2) << 8 | (b + (255 - b) / 2);
    }

    // --- pixel art ------------------------------------------------------------

    private static final String[] HEART = {
            ".XX.XX.",
            "XXXXXXX",
            "XXXXXXX",
            "XXXXXXX",
            ".XXXXX.",
            "..XXX..",
            "...X..."};

    /**
     * The shapes are 7×7, which leaves a 3 px gap before the bar in the Balken layout, where the
     * bar starts 10 px after the icon.
     */
    private static final String[] SHIELD = {
            "XXXXXXX",
            "XXXXXXX",
            "XXXXXXX",
            "XXXXXXX",
            ".XXXXX.",
            ".XXXXX.",
            "..XXX.."};

    private static final String[] FOOD = {
            "....XX.",
            "...XXXX",
            "..XXXXX",
            ".XXXXX.",
            "XXXX...",
            ".X.....",
            "X......"};
}
