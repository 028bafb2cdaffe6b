/*
 * Calls HUD drawing and layout methods directly and checks their results: positions from place,
 * durability texts, compass texts, crosshair fills, the low-health border and the off switch. The
 * Fills subclass records each fill rectangle, so shapes can be counted and measured without real
 * drawing. game() starts the loader and a Minecraft instance once, and each test resets
 * N10Config.INSTANCE so changed options don't leak between tests.
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the HUD elements rest on, called directly (no mixin involved). */
class N10HudRulesTest {
    /** Records every fill as {x0, y0, x1, y1}. */
    private static final class Fills extends GuiGraphicsExtractor {
        /**
         * Coordinates only; the colour passed to fill is dropped.
         */
        final List<int[]> rects = new ArrayList<>();

        @Override public void fill(int x0, int y0, int x1, int y1, int color) { rects.add(new int[] {x0, y0, x1, y1}); }
    }

    @BeforeAll
    static void game() {
        // One shared directory under target serves all tests in the class.
        Path dir = Path.of("target/hud-rules").toAbsolutePath();
        FabricLoader.start(dir, List.of(), N10HudRulesTest.class.getClassLoader());
        new Minecraft(dir);
    }

    @AfterEach
    void defaults() { N10Config.INSTANCE = new N10Config(); }

    @Test
    void placeKeepsTheScaledBlockThreePixelsInsideTheScreen() {
        // The expected numbers assume a 427x240 screen: at 0 0 the block sits 3 px in from the
        // corner, at 1 1 it ends 3 px short of the far edges (374, 217).
        assertArrayEquals(new int[] {3, 3}, N10Hud.place(new N10Config.HudPos(0f, 0f), new int[] {50, 20}));
        assertArrayEquals(new int[] {427 - 50 - 3, 240 - 20 - 3}, N10Hud.place(new N10Config.HudPos(1f, 1f), new int[] {50, 20}));
        N10Config.HudPos big = new N10Config.HudPos(0.5f, 0.5f);
        // Scale 2 makes the 50x20 block 100x40, which is what the clamp below uses.
        big.scale = 2f;
        assertArrayEquals(new int[] {214, 120}, N10Hud.place(big, new int[] {50, 20}));
        big.x = 0.9f;
        big.y = 0.95f;
        // At 0.9 and 0.95 the scaled block would run off screen, so it is held at 427 - 100 - 3 =
        // 324 and 240 - 40 - 3 = 197.
        assertArrayEquals(new int[] {427 - 100 - 3, 240 - 40 - 3}, N10Hud.place(big, new int[] {50, 20}));
    }

    @Test
    void armourFormatsShowNothingLeftPercentOrLeftOfMax() {
        ItemStack helmet = new ItemStack(Items.DIAMOND_HELMET);
        // 100 damage leaves 263 of the 363 shown in the last format; 263 / 363 is 72.45 %, printed
        // as 72%.
        helmet.setDamageValue(100);
        String[] expected = {"", "263", "72%", "263/363"};
        for (int format = 0; format < 4; format++) {
            N10Config.INSTANCE.armorFormat = format;
            assertEquals(expected[format], N10Hud.durabilityText(helmet));
        }
        // Bread has no durability, so every format gives an empty text.
        assertEquals("", N10Hud.durabilityText(new ItemStack(Items.BREAD)));
    }

    @Test
    void compassPutsTheViewDirectionInTheMiddleAndNinetyDegreesAtTheEnds() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        // Without a player the view is yaw 180: north in the middle, west (90) left, east (270) right.
        N10Hud.drawCompass(g, false);
        List<String> texts = g.texts();
        // W is 90 px left of N and O 90 px right, one pixel per degree; O is the German mark for
        // east.
        assertTrue(texts.contains("[text] 216 15 \"N\"") && texts.contains("[text] 126 15 \"W\"")
                && texts.contains("[text] 306 15 \"O\""), texts.toString());
        // South lies 180 degrees from the view, outside the 90 degrees shown each side.
        assertTrue(texts.stream().noneMatch(t -> t.endsWith("\"S\"")), texts.toString());
    }

    @Test
    void crosshairShapesDrawTheirArmsDotAndRing() {
        N10Config c = N10Config.INSTANCE;
        // With the outline off, only the shape's own fills are recorded, so the counts below
        // belong to the shape alone.
        c.crosshairOutline = false;
        int[] counts = new int[6];
        for (int style = 1; style <= 5; style++) {
            c.crosshairStyle = style;
            Fills g = new Fills();
            N10Crosshair.drawAt(g, 100, 100);
            counts[style] = g.rects.size();
            // The second fill is the right arm: it starts 3 px right of 100 and is 5 px long, from
            // 103 to 108.
            if (style == 1) assertArrayEquals(new int[] {103, 100, 108, 101}, g.rects.get(1)); // right arm: gap 2, size 5
            if (style == 2) assertArrayEquals(new int[] {100, 100, 102, 102}, g.rects.get(0)); // 2 px dot
            if (style == 3)
                for (int[] r : g.rects) {
                    // The 0.5 measures from the centre of each 1 px fill; every fill must lie
                    // within half a pixel of radius 5.5.
                    double d = Math.hypot(r[0] - 100 + 0.5, r[1] - 100 + 0.5);
                    assertTrue(Math.abs(d - 5.5) <= 0.5, d + " off the ring");
                }
        }
        assertEquals(4, counts[1]);
        assertEquals(3, counts[4]); // T: no upper arm
        assertEquals(5, counts[5]); // cross and dot
        assertTrue(counts[3] > 20);
    }

    @Test
    void lowHealthBorderOnlyAtOrBelowTheThresholdAndNotInCreativeOrSpectator() {
        Minecraft mc = Minecraft.getInstance();
        mc.join(false);
        try {
            int[] drawn = new int[4];
            // Health 7 against 6 brackets the threshold, and the last two runs repeat 6 in
            // creative and spectator.
            float[] health = {7f, 6f, 6f, 6f};
            GameType[] modes = {GameType.SURVIVAL, GameType.SURVIVAL, GameType.CREATIVE, GameType.SPECTATOR};
            for (int i = 0; i < 4; i++) {
                mc.player.setHealth(health[i]);
                mc.gameMode.setLocalMode(modes[i]);
                Fills g = new Fills();
                N10Combat.drawLowHp(g, DeltaTracker.ONE);
                drawn[i] = g.rects.size();
            }
            // Only the survival run at 6 draws: 160 fills, 40 for each of the four edges.
            assertArrayEquals(new int[] {0, 4 * 40, 0, 0}, drawn); // four edges, 40 px deep (240 / 6)
        } finally {
            // leave() runs even when an assertion fails, so the joined world doesn't stay open for
            // later tests.
            mc.leave();
        }
    }

    @Test
    void nothingIsDrawnWhileTheModIsOff() {
        N10Config.INSTANCE.enabled = false;
        // Every element's draw function must return null while the mod is off; the element's name
        // labels a failure.
        for (N10Hud.Element e : N10Hud.ELEMENTS) assertNull(e.draw().apply(new GuiGraphicsExtractor(), true), e.name());
    }
}
