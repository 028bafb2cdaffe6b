package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 9: recording, the map screen, the minimap and the texture colours, each seen through one client start. */
class MapJobsTest {
    @TempDir Path game;

    /** These tests read the German texts: game language German (with en_us the N10 texts are English). */
    @BeforeEach
    void german() throws Exception { Files.writeString(game.resolve("options.txt"), "lang:de_de\n"); }

    /**
     * Reads the whole image each call; the value is ARGB with alpha in the top byte, as the
     * expected constants show.
     */
    static int pixel(Path png, int x, int y) throws IOException { return ImageIO.read(png.toFile()).getRGB(x, y); }

    /**
     * An empty style resolves to the folder itself, which is where the classic tiles live.
     */
    static Path tile(Path game, String style, String name) {
        return game.resolve("n10custom/maps/world_testwelt/minecraft_overworld").resolve(style).resolve(name);
    }

    /**
     * Returns a mutable list so tests can append repeated steps with addAll.
     */
    static List<String> lines(String... lines) { return new ArrayList<>(List.of(lines)); }

    @Test
    void chunksAreBakedIntoTilesOfEveryStyleSavedOnLeavingAndReadBackAtTheNextStart() throws Exception {
        // The ticks after each change give the map time to bake the chunks near the player, first
        // around the start and then around 300 300 after the tp.
        StandIn.run(game, "tick 20", "block 3 64 3 white_wool", "tick 45",
                "tp 300.5 65 300.5", "tick 20", "block 290 64 290 white_wool", "tick 50");
        assertEquals(0xFF5F9032, pixel(tile(game, "", "r.0.0.png"), 2, 2)); // Klassisch: grass, level ground
        assertEquals(0xFFC6C6C6, pixel(tile(game, "", "r.0.0.png"), 3, 3)); // the wool set after the first mapping
        for (String style : new String[] {"texturen", "topografie", "biome"})
            assertTrue(Files.exists(tile(game, style, "r.0.0.png")), style);
        // Block 300 lies in region 2, since 300 / 128 rounds down to 2.
        assertTrue(Files.exists(tile(game, "", "r.2.2.png"))); // the chunks loaded by tp

        // A fresh world has no wool at 290 290: the minimap can only show it from the saved tile.
        StandIn.run(game, "tp 300.5 65 300.5", "tick", "frame back.png");
        // The second run starts on the same game directory, so the pixel can only come from the
        // tile saved by the first.
        assertEquals(0xFFC4C4C4, pixel(game.resolve("back.png"), 737, 161));
    }

    @Test
    void mapScreenPansZoomsToTheCursorGoesToAPlaceAndAddsWaypoints() throws Exception {
        // A gui scale of 1 gives the 854x480 screen the click coordinates below are measured in.
        Files.writeString(game.resolve("options.txt"), "lang:de_de\nguiScale:1\n"); // 854x480, room for "Gehe zu"
        // The drag pans the map before any zoom, which gives the coordinate label checked later.
        List<String> in = lines("tick 20", "key M", "tick", "frame open.png", "drag 300 250 400 300", "frame");
        // Three notches at 400 300 zoom in around the cursor; the 14 frames let the eased zoom
        // settle before the next steps.
        in.addAll(Collections.nCopies(3, "scroll 400 300 1"));
        in.addAll(Collections.nCopies(14, "frame"));
        // The click at 370 12 hits the go-to field, the typed coordinates are jumped to with
        // ENTER, the right click leads to the waypoint screen, and 840 10 opens the config screen.
        in.addAll(List.of("click 370 12", "type 1000 -2000", "key ENTER", "move 359 252", "frame goto.png",
                "click 200 200 right", "key ESCAPE", "frame", "click 840 10", "frame"));
        String out = StandIn.run(game, in.toArray(String[]::new));
        assertTrue(out.contains("\"overworld · 1:1\""), out);
        assertEquals(0xFF547338, pixel(game.resolve("open.png"), 758, 544)); // the tile's own pixel at 20 20
        String panned = "\"X -59   Z -2   Y 64\"";
        int zoomed = out.indexOf("\"overworld · 2:1\"");
        // The panned label must show again after the 2:1 label, so the block under the cursor
        // stays the same while zooming.
        assertTrue(out.contains(panned) && zoomed > 0 && out.indexOf(panned, zoomed) > 0, out); // same spot under the cursor
        assertTrue(out.contains("\"X 1000   Z -2000\""), out);
        // Around 1000 -2000 nothing has been mapped, so the screenshot shows the unexplored
        // colour.
        assertEquals(0xFF08080B, pixel(game.resolve("goto.png"), 718, 504)); // unexplored there
        assertTrue(out.contains("[screen] N10WaypointScreen") && out.contains("\"WEGPUNKTE (1)\""), out);
        assertTrue(out.contains("[screen] N10ConfigScreen") && out.contains("\"KARTE\""), out);
    }

    @Test
    void minimapDrawsTheTilesZoomsWithTheKeysAndShowsTheCaveUnderground() throws Exception {
        // EQUAL zooms the minimap between the near and zoomed screenshots; then the player goes
        // down to y 40.
        List<String> in = lines("tick 20", "block 10 64 0 white_wool", "tick 45", "frame near.png", "key EQUAL", "tick",
                "frame zoomed.png", "tp 0.5 40 0.5");
        // Clearing y 40 and 41 for x 0 to 12 and z 0 to 1 carves a corridor around the player,
        // which the underground view shows as floor against rock.
        for (int x = 0; x <= 12; x++)
            for (int z = 0; z <= 1; z++) in.addAll(List.of("block " + x + " 40 " + z + " air", "block " + x + " 41 " + z + " air"));
        in.addAll(List.of("tick 10", "frame cave.png"));
        String out = StandIn.run(game, in.toArray(String[]::new));
        assertEquals(0xFFC4C4C4, pixel(game.resolve("near.png"), 778, 182)); // wool 9.5 blocks east of the player
        // The wool moves 20 px outward after the zoom, and its old pixel at 778 now shows ground
        // colour.
        assertEquals(0xFFC4C4C4, pixel(game.resolve("zoomed.png"), 798, 182)); // twice as far out at 2 px a block
        assertEquals(0xFF547338, pixel(game.resolve("zoomed.png"), 778, 182));
        // The cave view shows its pickaxe sign and the player's block position 0, 40, 0 next to
        // the N mark.
        assertTrue(out.contains("[text] 377 47 \"N\"") && out.contains("\"0, 40, 0\"") && out.contains("\"⛏\""), out);
        assertEquals(0xFF727272, pixel(game.resolve("cave.png"), 790, 184)); // the corridor's stone floor, lit
        assertEquals(0xFF101014, pixel(game.resolve("cave.png"), 790, 200)); // solid rock
    }

    @Test
    void texturenColoursAreTheTopSpritesAverageTintedByTheBiome() throws Exception {
        // Wool and leaves sit beside the grass at 2 2, so one tile shows an untinted, a
        // grass-tinted and a foliage-tinted texture colour.
        StandIn.run(game, "tick 20", "block 3 64 3 white_wool", "block 4 64 4 oak_leaves", "tick 45");
        Path texturen = tile(game, "texturen", "r.0.0.png");
        assertEquals(0xFFC4C4C4, pixel(texturen, 3, 3)); // halves E6E6E6 and A2A2A2 (Klassisch: C6C6C6)
        assertEquals(0xFF547338, pixel(texturen, 2, 2)); // grey A0A0A0 times the plains grass colour 86B85A
        assertEquals(0xFF426924, pixel(texturen, 4, 4)); // grey A0A0A0 times the plains foliage colour 6AA83A
    }
}
