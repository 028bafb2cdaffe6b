/*
 * Checks the colour rules of the map styles and the zoom limits through the images and screen
 * texts one scripted client run leaves behind. The first test places blocks on both sides of 0 0
 * and reads the tiles of every style, reusing pixel() and tile() from MapJobsTest. The second
 * steps the minimap zoom and the map screen zoom beyond their ends and reads the labels printed
 * along the way.
 */
package de.n10.custom;

import static de.n10.custom.MapJobsTest.pixel;
import static de.n10.custom.MapJobsTest.tile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules N10Map, N10MapScreen and the zoom keys rest on, seen in the tiles and frames they give. */
class MapRulesTest {
    @TempDir Path game;

    /** Wool west and north of 0 0; a stone block floating at y 72 over the plain, a pool 3 deep. */
    @Test
    void negativeCoordinatesLandAtTheFarEndOfTheRegionBelowAndEachStyleColoursByItsOwnRule() throws Exception {
        // A block at -1 and one at -32 test how negative coordinates fall into regions; stone at
        // 72 and three layers of water make the height and depth rules visible.
        StandIn.run(game, "tick 20", "block -1 64 -1 white_wool", "block -32 64 5 white_wool", "block 10 72 10 stone",
                "block 20 64 20 water", "block 20 63 20 water", "block 20 62 20 water", "tick 45");
        // Block -1 -1 lies in region -1 -1 at the last pixel, 128 - 1 = 127, in both directions.
        assertEquals(0xFFC6C6C6, pixel(tile(game, "", "r.-1.-1.png"), 127, 127));
        // Block -32 lies at pixel 128 - 32 = 96 of region -1, and z 5 at row 5 of region 0.
        assertEquals(0xFFC6C6C6, pixel(tile(game, "", "r.-1.0.png"), 96, 5));
        Path classic = tile(game, "", "r.0.0.png"), texturen = tile(game, "texturen", "r.0.0.png"),
                topo = tile(game, "topografie", "r.0.0.png"), biome = tile(game, "biome", "r.0.0.png");
        assertEquals(0xFF7A7A7A, pixel(classic, 10, 10)); // higher than the north neighbour: HIGH
        assertEquals(0xFF4E7628, pixel(classic, 10, 11)); // lower than the north neighbour: LOW
        assertEquals(0xFF3651C1, pixel(classic, 20, 20)); // water 3 deep: NORMAL
        assertEquals(0xFF8A8A8A, pixel(texturen, 10, 10)); // sprite average 686868, relief x1.33 at full shading
        assertEquals(0xFF464C68, pixel(texturen, 20, 20)); // the dirt bed showing through the tinted water
        assertEquals(0xFF63803C, pixel(topo, 10, 10)); // y 72 between the stops at 63 and 80, contour line darkened
        assertEquals(0xFF559ADA, pixel(topo, 20, 20)); // depth 3 of 24 towards dark blue
        assertEquals(0xFF9CD669, pixel(biome, 10, 10)); // plains grass colour, relief at half strength
        assertEquals(0xFF3A6FD8, pixel(biome, 20, 20)); // plains water colour
    }

    @Test
    void zoomStopsAtItsBounds() throws Exception {
        // A gui scale of 1 fixes the screen size, so 840 10 hits the config button.
        Files.writeString(game.resolve("options.txt"), "guiScale:1\n");
        List<String> in = new ArrayList<>(Collections.nCopies(3, "key EQUAL")); // 1 → 0.5 → 0.25 → 0.25
        in.addAll(List.of("tick", "key M", "tick"));
        // Twelve notches of 1.3 would go far past 8:1, so the zoom has to stop there.
        in.addAll(Collections.nCopies(12, "scroll 300 250 1")); // 1.3 a notch, eased over the frames
        in.addAll(Collections.nCopies(12, "frame"));
        // Twenty-four notches out run down to 1:16 and no further.
        in.addAll(Collections.nCopies(24, "scroll 300 250 -1"));
        in.addAll(Collections.nCopies(10, "frame"));
        in.add("click 840 10");
        in.add("frame");
        String out = StandIn.run(game, in.toArray(String[]::new));
        int in8 = out.indexOf("\"overworld · 8:1\"");
        // 1:16 must come after 8:1 in the output, so both ends were reached in order, neither
        // passed.
        assertTrue(in8 > 0 && !out.contains("\"overworld · 9:1\"") && out.indexOf("\"overworld · 1:16\"") > in8, out);
        // The minimap zoom left at 0.25 shows on the config screen as 4:1.
        assertTrue(!out.contains("\"overworld · 1:17\"") && out.contains("\"Zoom:  ‹ 4:1 ›\""), out);
    }
}
