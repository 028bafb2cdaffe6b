/*
 * Draws a replacement hotbar in one of four designs, selected by the config hotbarStyle index,
 * with Vanilla left alone. draw paints, in order: the bar background, the nine slot backings, a
 * selection frame, the items with rarity tint, wear warning and optional durability bar and
 * number, and finally the offhand slot. The selection frame glides toward the selected slot using
 * two static fields, selX and lastFrame, kept between frames, so the animation speed follows real
 * elapsed time. draw reads the player without a null check and expects the state that active()
 * checks.
 */
package de.n10.custom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/**
 * Hotbar-Designs: Vanilla, Regenbogen, Glas, Theme-Farbe, Minimal —
 * plus ein WIRKLICH gleitender Auswahlrahmen (weicher Lauf zwischen den Plätzen
 * statt Vanilla-Sprung, Zeit-unabhängig per Frame-dt), sichtbare Positionsnummern
 * und Haltbarkeit.
 */
public final class N10Hotbar {
    /**
     * The index in this array equals hotbarStyle: 0 is Vanilla, 1 Regenbogen, 2 Glas, 3
     * Theme-Farbe and 4 Minimal.
     */
    public static final String[] STYLES = {"Vanilla", "Regenbogen", "Glas", "Theme-Farbe", "Minimal"};

    /**
     * selX holds the frame's left x in GUI pixels. lastFrame holds the wall-clock time of the
     * previous draw, and 0 means no draw yet.
     */
    private static float selX = -1; // gleitender Frame-Ancor (-1 = noch ungesetzt)
    private static long lastFrame;

    private N10Hotbar() { }

    /** Gate: nur bei gewähltem Design (nicht Vanilla) übernimmt N10 die Hotbar. */
    public static boolean active() {
        N10Config c = N10Config.INSTANCE;
        LocalPlayer p = Minecraft.getInstance().player;
        // A spectator or a missing player leaves the vanilla hotbar in place, even when a design
        // is chosen.
        return c.enabled && c.hotbarStyle > 0 && p != null && !p.isSpectator();
    }

    public static void draw(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        N10Config c = N10Config.INSTANCE;
        Font font = mc.font;
        int sw = g.guiWidth();
        int sh = g.guiHeight();
        // Centers a 182-pixel-wide bar horizontally (sw/2 - 91) and places its 22-pixel height at
        // the bottom of the screen.
        int x0 = sw / 2 - 91;
        int y0 = sh - 22;
        int selected = player.getInventory().getSelectedSlot();
        long now = System.currentTimeMillis();

        // Leiste je Design
        switch (c.hotbarStyle) {
            case 1 -> { // Regenbogen
                g.fill(x0, y0, x0 + 182, y0 + 22, 0xB00C0C10);
                rainbowFrame(g, x0, y0, 182, 22, now);
            }
            case 2 -> { // Glas
                g.fill(x0, y0, x0 + 182, y0 + 22, 0x38000000);
                g.outline(x0, y0, 182, 22, 0x70FFFFFF);
            }
            case 3 -> { // Theme-Farbe
                g.fillGradient(x0, y0, x0 + 182, y0 + 22, N10Theme.panelTop(), N10Theme.panelBottom());
                g.outline(x0, y0, 182, 22, N10Theme.border());
                // A one-pixel top line uses the theme accent's RGB with its alpha forced to 0x90.
                g.fill(x0 + 1, y0, x0 + 181, y0 + 1, 0x90000000 | (N10Theme.accent() & 0xFFFFFF));
            }
            // Minimal (4), and any other value, draws no bar background, only the slot backings
            // below.
            default -> { // Minimal
            }
        }
        // Slot-Deckel: Glas nur mit Rahmen, sonst semitransparent gefüllt.
        for (int i = 0; i < 9; i++) {
            // Slots sit on a 20-pixel stride starting 1 pixel inside the bar, and each backing is
            // an 18x18 square inset by one more pixel.
            int sx = x0 + 1 + i * 20;
            if (c.hotbarStyle == 4) {
                g.fill(sx + 1, y0 + 2, sx + 19, y0 + 20, 0x70000000);
            } else if (c.hotbarStyle == 2) {
                g.outline(sx + 1, y0 + 2, 18, 18, 0x30FFFFFF);
            } else {
                g.fill(sx + 1, y0 + 2, sx + 19, y0 + 20, 0x50000000);
            }
        }

        // The 24-pixel frame starts 1 pixel left of the bar edge. With x0 = 100 and slot 3
        // selected, the target is 100 - 1 + 60 = 159.
        float target = x0 - 1 + selected * 20; // Zielposition des Auswahlrahmens
        // dt is the seconds since the previous draw, capped at 1. The first draw uses 1.
        float dt = lastFrame == 0 ? 1 : Math.min(1, (now - lastFrame) / 1000f);
        lastFrame = now;
        // Otherwise the frame moves min(1, dt*18) of the remaining gap. At 60 fps, dt ≈ 0.0167
        // gives about 30% per frame, and any gap of 1/18 s or more snaps. Slots are at most 160
        // pixels apart, so the 400-pixel snap only fires when x0 itself shifts far.
        if (selX < 0 || !c.hotbarSmooth || Math.abs(selX - target) > 400) selX = target; // Start, aus oder großer Sprung: direkt setzen
        else selX += (target - selX) * Math.min(1, dt * 18); // exponentiell gleiten
        int sx = Math.round(selX);
        int sy = y0 - 1;

        int color = selectionColor(c.hotbarStyle, now);
        if (c.hotbarGlow) { // weicher Lichtschein außenrum
            // Three rings are drawn from outside in with alpha 24*(4-k): k=3 gives 24, k=2 gives
            // 48, k=1 gives 72. The inner, stronger rings overlap the outer ones.
            for (int k = 3; k >= 1; k--) {
                g.fill(sx - k, sy - k, sx + 24 + k, sy + 24 + k,
                        (color & 0xFFFFFF) | ((24 * (4 - k)) << 24));
            }
        }
        g.fill(sx + 1, sy + 1, sx + 23, sy + 23, 0x30FFFFFF); // dezente Tönung im Aktivslot
        g.outline(sx, sy, 24, 24, color);
        // The inner outline reuses the frame color at alpha 0x60 for a two-step edge.
        g.outline(sx + 1, sy + 1, 22, 22, (color & 0xFFFFFF) | 0x60000000);

        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // 16-pixel icons are inset 3 pixels from the bar edge and follow the same 20-pixel
            // stride as the backings.
            int ix = x0 + 3 + i * 20;
            int iy = y0 + 3;
            if (!stack.isEmpty()) {
                N10Items.drawRarity(g, stack, ix, iy);
                g.item(stack, ix, iy);
                g.itemDecorations(font, stack, ix, iy);
                N10Items.drawWarning(g, font, stack, ix, iy);
                // The durability bar sits on the bar's last inner row, y0+21, and only appears for
                // damaged, damageable items.
                if (c.hotbarDurability && stack.isDamageableItem() && stack.isDamaged()) {
                    durability(g, stack, ix, y0 + 21);
                }
            }
            if (c.hotbarNumbers) { // Positionsnummer oben links, klein skaliert
                // The number is translated first and then scaled by half, so it is drawn at half
                // size anchored at the slot's top-left. The selected slot's number is opaque and
                // the others are at alpha 0xA0.
                g.pose().pushMatrix();
                g.pose().translate(ix - 1, iy - 2);
                g.pose().scale(0.5f, 0.5f);
                g.text(font, String.valueOf(i + 1), 0, 0,
                        i == selected ? 0xFFFFFFFF : 0xA0FFFFFF, true);
                g.pose().popMatrix();
            }
        }
        // Offhand-Slot seitlich, nur mit Item drin
        ItemStack off = player.getOffhandItem();
        if (!off.isEmpty()) {
            // A right main arm puts the offhand on the left at x0-29. Otherwise it goes to x0+189,
            // 7 pixels past the bar's right end.
            boolean left = player.getMainArm() == HumanoidArm.RIGHT;
            int ox = left ? x0 - 29 : x0 + 189;
            if (c.hotbarStyle == 1) {
                g.fill(ox, y0, ox + 22, y0 + 22, 0xB00C0C10);
                rainbowFrame(g, ox, y0, 22, 22, now);
            } else if (c.hotbarStyle == 3) {
                g.fillGradient(ox, y0, ox + 22, y0 + 22, N10Theme.panelTop(), N10Theme.panelBottom());
                g.outline(ox, y0, 22, 22, N10Theme.border());
            } else {
                g.fill(ox + 1, y0 + 1, ox + 21, y0 + 21, c.hotbarStyle == 2 ? 0x38000000 : 0x70000000);
                if (c.hotbarStyle == 2) g.outline(ox, y0, 22, 22, 0x70FFFFFF);
            }
            g.item(off, ox + 3, y0 + 3);
            g.itemDecorations(font, off, ox + 3, y0 + 3);
        }
    }

    private static int selectionColor(int style, long now) {
        return switch (style) {
            // The rainbow hue advances one degree every 10 ms, so a full cycle takes 3.6 s.
            case 1 -> 0xFF000000 | N10Combat.hsv((now / 10) % 360);
            case 2 -> 0xFFFFFFFF;
            default -> N10Theme.accent();
        };
    }

    /** Ein Pixel breiter Rahmen in umlaufenden Regenbogenfarben. */
    private static void rainbowFrame(GuiGraphicsExtractor g, int x, int y, int w, int h, long now) {
        // Hue shifts 2 degrees per pixel along the top edge, with the bottom edge offset 180
        // degrees. The sides step 4 degrees per pixel, and t rotates everything over time.
        int t = (int) ((now / 10) % 360);
        for (int i = 0; i < w; i++) {
            int col = 0xFF000000 | N10Combat.hsv((i * 2 + t) % 360);
            g.fill(x + i, y, x + i + 1, y + 1, col);
            g.fill(x + i, y + h - 1, x + i + 1, y + h, 0xFF000000 | N10Combat.hsv((i * 2 + t + 180) % 360));
        }
        for (int j = 1; j < h - 1; j++) {
            g.fill(x, y + j, x + 1, y + j + 1, 0xFF000000 | N10Combat.hsv((t + 360 - j * 4) % 360));
            g.fill(x + w - 1, y + j, x + w, y + j + 1, 0xFF000000 | N10Combat.hsv((w * 2 + t + j * 4) % 360));
        }
    }

    private static void durability(GuiGraphicsExtractor g, ItemStack stack, int x, int y) {
        // With damage 25 of max 100, left is 0.75, the filled width is round(12) = 12 of 16 pixels
        // and the hue is 90. The width never drops below 1 pixel.
        float left = 1f - (float) stack.getDamageValue() / stack.getMaxDamage();
        int w = Math.max(1, Math.round(16 * left));
        int col = 0xFF000000 | N10Combat.hsv(left * 120); // grün voll → rot leer
        g.fill(x, y, x + 16, y + 1, 0x80000000);
        g.fill(x, y, x + w, y + 1, col);
    }
}
