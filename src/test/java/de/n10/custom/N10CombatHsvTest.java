/*
 * Checks N10Combat.hsv against the full-saturation RGB colour of one hue in each sixth of the
 * circle. -30 must give the colour of 330 and 390 that of 30, so hues outside 0 to 360 wrap
 * around.
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** N10Combat.hsv: one hue in each sixth of the circle, and hues outside 0..360 wrap. */
class N10CombatHsvTest {
    @Test
    void eachSixthOfTheCircleAndWrapping() {
        assertEquals(0xFF8000, N10Combat.hsv(30));
        assertEquals(0xFFFF00, N10Combat.hsv(60));
        assertEquals(0x00FF00, N10Combat.hsv(120));
        assertEquals(0x00FFFF, N10Combat.hsv(180));
        assertEquals(0x0000FF, N10Combat.hsv(240));
        assertEquals(0xFF00FF, N10Combat.hsv(300));
        assertEquals(0xFF0080, N10Combat.hsv(-30));
        assertEquals(0xFF8000, N10Combat.hsv(390));
    }
}
