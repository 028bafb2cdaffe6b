/*
 * Calls N10Look directly on one joined world and checks fullbright strength per mode and during
 * the fade, the outline colour per style, the outline width clamp and the fill colour. world()
 * starts the game once in a shared temp directory, joins and loads chunk 0 0 so the player
 * positions below have ground to stand on. defaults() gives each test a fresh config with
 * fullbright on and fading off, which the fade test then changes in a set order.
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** N10Look's rules: fullbright modes and fade, the outline per style, its width and fill. */
class N10LookRulesTest {
    @TempDir static Path game;
    static Minecraft mc;
    N10Config c;

    @BeforeAll
    static void world() {
        // The property is set before the Minecraft instance is made, so it sees the temp game
        // directory.
        System.setProperty("standin.gameDir", game.toString());
        mc = new Minecraft(game);
        mc.join(false);
        mc.level.getChunkSource().ensureLoaded(0, 0);
    }

    @BeforeEach
    void defaults() {
        c = N10Config.INSTANCE = new N10Config();
        c.fullbright = true;
        c.fullbrightFade = false;
    }

    @Test
    void fullbrightModesAlwaysUnderCoverAndAtNight() {
        // A strength of 0.05 is returned as 0.1 in every mode where fullbright applies.
        c.fullbrightStrength = 0.05f;
        assertEquals(0.1f, N10Look.fullbright());
        // Mode 1 applies only under cover: nothing at y 65 on the surface, full effect at y 40
        // below ground.
        c.fullbrightMode = 1;
        mc.player.setPos(0.5, 65, 0.5);
        assertEquals(0f, N10Look.fullbright());
        mc.player.setPos(0.5, 40, 0.5);
        assertEquals(0.1f, N10Look.fullbright());
        // Mode 2 goes by the clock: off at time 1000, on at -10000.
        c.fullbrightMode = 2;
        mc.level.setDefaultClockTime(1000);
        assertEquals(0f, N10Look.fullbright());
        mc.level.setDefaultClockTime(-10000);
        assertEquals(0.1f, N10Look.fullbright());
    }

    @Test
    void fullbrightFadesOutAtTwoAndAHalfPerSecond() throws Exception {
        // Fade is still off here, so fullbright answers 1 right away.
        assertEquals(1f, N10Look.fullbright());
        c.fullbrightFade = true;
        // Turning fullbright off with fade on starts the fade from 1, so fading() is true at once.
        c.fullbright = false;
        assertTrue(N10Look.fading());
        Thread.sleep(100);
        float v = N10Look.fullbright();
        // At 2.5 per second, 100 ms take at least 0.25 away, so at most 0.75 is left.
        assertTrue(v > 0f && v <= 0.75f, "" + v);
        Thread.sleep(450);
        // After 550 ms the fade would have taken 1.375, so it has reached 0 and stopped.
        assertEquals(0f, N10Look.fullbright());
        assertFalse(N10Look.fading());
    }

    @Test
    void outlineColourFollowsEachStyle() {
        c.outlineColor = 4;
        c.outlineStyle = 0;
        // Style 0 passes the given colour through as it is.
        assertEquals(0x66000000, N10Look.outlineColor(0x66000000));
        c.outlineStyle = 1;
        // Style 1 replaces the colour but keeps the given alpha 66; an alpha of 0 becomes FF.
        assertEquals(0x66F44336, N10Look.outlineColor(0x66000000));
        assertEquals(0xFFF44336, N10Look.outlineColor(0));
        // Colour 16 takes its colour from outlineHue, here 120, pure green.
        c.outlineColor = 16;
        c.outlineHue = 120f;
        assertEquals(0xFF00FF00, N10Look.outlineColor(0));
        c.outlineStyle = 2;
        long before = System.currentTimeMillis();
        int rainbow = N10Look.outlineColor(0) & 0xFFFFFF;
        boolean match = false;
        // The rainbow hue is the clock in ms divided by 8, modulo 360, so the test tries every
        // millisecond between before and after the call.
        for (long t = before; t <= System.currentTimeMillis(); t++) match |= N10Combat.hsv((t / 8) % 360) == rainbow;
        assertTrue(match, Integer.toHexString(rainbow));
        c.outlineStyle = 3;
        c.outlineColor = 0;
        int pulse = N10Look.outlineColor(0);
        int r = (pulse >> 16) & 0xFF;
        // Style 3 is a grey whose level must lie between 89 and 255 with alpha FF.
        assertTrue(r >= 89 && r <= 255 && pulse == (0xFF000000 | r << 16 | r << 8 | r), Integer.toHexString(pulse));
        c.outlineStyle = 4;
        assertEquals(N10Theme.accent() & 0xFFFFFF, N10Look.outlineColor(0) & 0xFFFFFF);
    }

    @Test
    void outlineWidthIsClampedAndTheFillCappedWhiteInVanillaStyleAndOffWithTheOutline() {
        c.outlineWidth = 10f;
        // Widths are clamped to 1 to 8: 10 gives 8, 0.1 gives 1.
        assertEquals(8f, N10Look.outlineWidth(2f));
        c.outlineWidth = 0.1f;
        assertEquals(1f, N10Look.outlineWidth(2f));
        c.outlineStyle = 0;
        c.outlineFill = 0.01f;
        // A fill of 0.01 gives no fill colour at all.
        assertEquals(0, N10Look.fillColor());
        c.outlineFill = 0.9f;
        // In style 0 the fill is white and 0.9 is capped at alpha 99, which is 153 of 255, 60 %.
        assertEquals(0x99FFFFFF, N10Look.fillColor());
        c.outlineEnabled = false;
        // With the outline disabled the fill is 0 as well, whatever its setting.
        assertEquals(0, N10Look.fillColor());
        assertTrue(N10Look.outlineHidden());
    }
}
