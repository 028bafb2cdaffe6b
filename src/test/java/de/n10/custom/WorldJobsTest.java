/*
 * Exercises waypoints, the waypoint editor, in-world markers, death points, entity health bars and
 * the light overlay. It drives the client through StandIn and checks chat and text lines, the
 * config JSON and pixel colours in PNG frames. Each test starts with German as the game language,
 * set by german(). Clicks are in GUI units, while frames are saved at twice that scale, which
 * pixel and count convert. Output is often split on "[lightmap]", so that part n holds the lines
 * of the n-th frame drawn. World data sits in the config under per-world keys such as
 * "world:Testwelt".
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 10's jobs: waypoints, their editor, world markers, death points, health bars, the light overlay. */
class WorldJobsTest {
    /**
     * New for every test; options.txt, config/ and the saved frames all live here.
     */
    @TempDir Path game;

    /** These tests read the German texts: game language German (with en_us the N10 texts are English). */
    @BeforeEach
    void german() throws Exception { Files.writeString(game.resolve("options.txt"), "lang:de_de\n"); }

    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(game.resolve("config/n10custom.json"))).getAsJsonObject();
    }

    /** The RGB of a GUI pixel in a frame's PNG (drawn at 2x scale). */
    private int pixel(String png, int x, int y) throws Exception {
        BufferedImage img = ImageIO.read(game.resolve(png).toFile());
        // GUI point (x, y) is image pixel (2x, 2y): for example, the compass point 207,6 reads
        // image pixel 414,12. The alpha byte is masked off.
        return img.getRGB(2 * x, 2 * y) & 0xFFFFFF;
    }

    /** How many pixels of a frame's PNG within a GUI rectangle have this RGB. */
    private int count(String png, int rgb, int x0, int y0, int x1, int y1) throws Exception {
        BufferedImage img = ImageIO.read(game.resolve(png).toFile());
        int n = 0;
        // Scans image pixels from (2·x0, 2·y0) inclusive to (2·x1, 2·y1) exclusive, so 0, 0, 427,
        // 240 covers the whole 854×480 frame.
        for (int y = 2 * y0; y < 2 * y1; y++) for (int x = 2 * x0; x < 2 * x1; x++) if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
        return n;
    }

    @Test
    void waypointCommandsAndKeyKeepThePointsOfThisWorldAcrossARestart() throws Exception {
        // Also binds the waypoint key to P, which sets a waypoint where the player stands.
        Files.writeString(game.resolve("options.txt"), "lang:de_de\nkey_key.n10custom.waypoint:key.keyboard.p\n");
        String out = StandIn.run(game, "chat /n10wp list", "chat /n10wp add", "chat /n10wp add Some Name",
                "chat /n10wp add some name", "key P", "tick", "chat /n10wp remove SOME NAME", "chat /n10wp remove Nope",
                "chat /n10wp list");
        // Chat lines carry a bracketed prefix, so the texts are matched from "] ".
        assertTrue(out.contains("[chat] [") && out.contains("] Keine Wegpunkte."), out);
        assertTrue(out.contains("] Wegpunkt gesetzt: Wegpunkt 1 (0 65 0)"), out);
        assertTrue(out.contains("] Wegpunkt gesetzt: Some Name (0 65 0)"), out);
        // Unnamed points get "Wegpunkt" plus a running number: the key press made the fourth
        // point, "Wegpunkt 4", reported as an overlay line rather than in chat.
        assertTrue(out.contains("[overlay] Wegpunkt gesetzt: Wegpunkt 4 (0 65 0)"), out);
        assertTrue(out.contains("] Gelöscht: SOME NAME") && out.contains("] Nicht gefunden: Nope"), out);
        // Starts at the last reply before the final list, so only that listing is checked.
        String list = out.substring(out.indexOf("Nicht gefunden"));
        assertTrue(list.contains("• Wegpunkt 1: 0 65 0 (overworld)") && list.contains("• Wegpunkt 4: 0 65 0 (overworld)"), list);
        // After the removal by the upper-case name, neither spelling is left, and the config holds
        // just the two numbered points.
        assertFalse(list.toLowerCase().contains("some name"), list);
        assertEquals(2, config().getAsJsonObject("waypointsByWorld").getAsJsonArray("world:Testwelt").size());

        // A second run in the same directory still lists the points from the first run, so they
        // outlast a restart; clear then empties the list.
        String again = StandIn.run(game, "chat /n10wp list", "chat /n10wp clear", "chat /n10wp list");
        assertTrue(again.contains("• Wegpunkt 4: 0 65 0 (overworld)"), again);
        // The empty-list reply must come after the clear confirmation.
        assertTrue(again.indexOf("] Keine Wegpunkte.") > again.indexOf("] Alle Wegpunkte gelöscht."), again);
    }

    @Test
    void waypointEditorOpensFromTheMapAndRenamesRecoloursHidesAndDeletes() throws Exception {
        String out = StandIn.run(game, "chat /n10wp add Home", "key M", "tick", "frame",
                // ✎ in the sidebar: a new name, the third colour, hidden, saved
                "click 412 55", "click 150 75", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
                "type Basis", "click 150 105", "click 140 185", "click 280 185",
                // a right click on the map: a new waypoint there; an emptied name keeps the old one
                "frame", "click 60 200 right", "click 150 75", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
                "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
                "key BACKSPACE", "click 280 185", "chat /n10wp list",
                // a click on the visible marker of the new waypoint, then delete it
                "move 60 200", "frame", "click 60 200", "click 210 185", "chat /n10wp list");
        // Split on the editor's title line: four parts means the editor opened three times.
        assertEquals(4, out.split("\\[screen] N10WaypointScreen \"Wegpunkt\"").length, out);
        String first = out.substring(0, out.lastIndexOf("[screen] N10WaypointScreen"));
        // Output before the last opening lists the right-clicked point at -85 65 68 still as
        // "Wegpunkt 2", so a name emptied in the editor keeps the old one.
        assertTrue(first.contains("• Wegpunkt 2: -85 65 68 (overworld)"), out);
        String last = out.substring(out.lastIndexOf("[screen] N10MapScreen"));
        // After the delete from the marker, only the renamed point remains.
        assertTrue(last.contains("• Basis: 0 65 0 (overworld)") && !last.contains("• Wegpunkt 2"), last);
        var w = config().getAsJsonObject("waypointsByWorld").getAsJsonArray("world:Testwelt");
        assertEquals(1, w.size(), w.toString());
        var basis = w.get(0).getAsJsonObject();
        // The colour and the hidden flag set in the editor are saved with the point.
        assertEquals(0xFFCA28, basis.get("color").getAsInt());
        assertFalse(basis.get("visible").getAsBoolean());
    }

    @Test
    void visibleWaypointsAreMarkedInTheWorldAndOnTheCompassHiddenOnesAndThoseBehindAreNot() throws Exception {
        // Far is set at 5 65 5 and Hidden at -5 65 5. Hidden is then made invisible from its
        // sidebar entry on the map, and the player looks south, then north, from 0.5 65 -20.
        String out = StandIn.run(game, "tp 5 65 5", "chat /n10wp add Far", "tp -5 65 5", "chat /n10wp add Hidden",
                "key M", "tick", "frame", "click 412 77", "click 140 185", "click 280 185", "key ESCAPE",
                "tp 0.5 65 -20 0 0", "tick", "frame ahead.png", "tp 0.5 65 -20 180 0", "frame");
        // frames[1] is ahead.png, drawn facing yaw 0; frames[2] is drawn after turning to yaw 180.
        String[] frames = out.split("\\[lightmap]");
        String ahead = frames[1], behind = frames[2];
        // Far lies 5 blocks east of the view line (east is left when facing south), at eye height, 26 m away
        assertTrue(ahead.contains("[text] 152 106 \"Far (26m)\""), ahead);
        // No label with any distance may appear for the hidden point.
        assertFalse(ahead.matches("(?s).*\"Hidden \\(\\d+m\\)\".*"), ahead);
        // Facing away, no point gets a distance label at all.
        assertFalse(behind.contains("m)\""), behind);
        // the compass strip (180 px wide, from x 128): Far's mark 11° left of the centre, none for Hidden
        assertEquals(0xE53935, pixel("ahead.png", 207, 6));
        // The strip's centre is 128 + 90 = 218, so Far's mark at 207 is 11 px left, one pixel per
        // degree. Hidden, mirrored 5 blocks the other way, would sit at 218 + 11 = 229 and must
        // not have its colour there.
        assertTrue(pixel("ahead.png", 229, 6) != 0x29B6F6);
    }

    @Test
    void deathPointIsStoredShownInChatLineCompassAndMapAndDeletedFromTheSettings() throws Exception {
        // Dies at the origin, then stands at x 10 facing yaw 90, 10 m from that point, before
        // dying a second time there.
        String out = StandIn.run(game, "tick", "die", "tp 10 65 0.5 90 0", "tick", "frame death.png",
                "key M", "tick", "frame", "key ESCAPE", "die", "tick", "chat /n10wp list");
        // Coordinates are shown as whole blocks: z 0.5 is printed as 0.
        assertTrue(out.contains("] ☠ Gestorben bei 0 65 0 (overworld)") && out.contains("] ☠ Gestorben bei 10 65 0 (overworld)"), out);
        String[] frames = out.split("\\[lightmap]");
        // frames[0] is death.png: the death line and the world marker both give 10 m.
        String frame = frames[0];
        assertTrue(frame.contains("\"☠ 0 65 0 · 10m\"") && frame.contains("\"☠ Todespunkt (10m)\""), frame);
        // frames[1] is the map: one death point in the list, 10 m away, with a label of the form
        // "NN.NN. NN:NN".
        frame = frames[1];
        assertTrue(frame.contains("\"TODESPUNKTE (1)\"") && frame.contains("\"0 0 · 10m\""), frame);
        assertTrue(frame.matches("(?s).*\"☠ \\d\\d\\.\\d\\d\\. \\d\\d:\\d\\d\".*"), frame);
        // the death point straight ahead: its mark in the middle of the compass strip
        assertEquals(0xFF3030, pixel("death.png", 217, 5));
        // Both deaths are kept in the history, while deathByWorld holds only the latest one, at x
        // 10.
        assertEquals(2, config().getAsJsonObject("deathHistoryByWorld").getAsJsonArray("world:Testwelt").size());
        assertEquals(10, config().getAsJsonObject("deathByWorld").getAsJsonObject("world:Testwelt").get("x").getAsInt());

        // the settings' Welt page: delete the last death point, then all
        StandIn.run(game, "key N", "tick", "click 32 145", "click 134 95");
        var history = config().getAsJsonObject("deathHistoryByWorld").getAsJsonArray("world:Testwelt");
        assertEquals(1, history.size());
        assertEquals(0, history.get(0).getAsJsonObject().get("x").getAsInt());
        assertFalse(config().getAsJsonObject("deathByWorld").has("world:Testwelt"));
        // A third run: this click deletes all the remaining death points.
        StandIn.run(game, "key N", "tick", "click 32 145", "click 128 115");
        assertEquals(0, config().getAsJsonObject("deathHistoryByWorld").getAsJsonArray("world:Testwelt").size());
    }

    @Test
    void healthBarsInEachStyleWithPlayersAndNumbersAndRisingFadingDamageAndHealNumbers() throws Exception {
        // One argument can hold several input lines, because run joins its arguments with "\n";
        // each use opens the health bar settings page.
        String settings = "key N\ntick\nclick 32 103\n";
        String out = StandIn.run(game, "spawn zombie 3.5 65 8", "spawn player -2.5 65 6 Alex", "tick", "frame",
                "hurt 2 6", "tick", "frame trail.png", "tick 3", "frame", "tick 25", "frame",
                settings + "click 111 95\nkey ESCAPE", "frame", settings + "click 111 95\nkey ESCAPE", "frame",
                settings + "click 111 95\nkey ESCAPE", "frame", settings + "click 111 75\nkey ESCAPE", "frame",
                settings + "click 111 115\nclick 111 191\nkey ESCAPE", "heal 2 3", "tick", "frame");
        // f[n] holds the lines of the n-th frame, from the first plain frame (f[0]) to the one
        // after the heal (f[8]).
        String[] f = out.split("\\[lightmap]");
        // Modern: name pills and values over the zombie and the other player
        assertTrue(f[0].contains("[text] 131 89 \"Zombie\"\n[text] 171 99 \"20/20\"\n[text] 298 87 \"Alex\"\n[text] 339 97 \"20/20\""), f[0]);
        // the hit: a number that rises and is gone after 25 ticks; the lost health stays as a light trail
        assertTrue(f[1].contains("[text] 171 99 \"14/20\"") && f[1].contains("[text] 138 90 \"-6\""), f[1]);
        // A pixel inside the zombie's bar where the lost 6 health is drawn as the trail.
        assertEquals(0xF0F0F0, pixel("trail.png", 160, 102));
        // Three ticks later, the damage number has risen from y 90 to y 88.
        assertTrue(f[2].contains("[text] 138 88 \"-6\""), f[2]);
        // After 25 more ticks, the damage number is gone.
        assertFalse(f[3].contains("\"-6\""), f[3]);
        // Herzen, Segmente, Klassisch (the value moves with the style), then without players, then without numbers
        assertTrue(f[4].contains("[text] 129 83 \"14/20\"\n[text] 291 81 \"20/20\""), f[4]);
        assertTrue(f[5].contains("[text] 123 87 \"14/20 ❤\"\n[text] 285 85 \"20/20 ❤\""), f[5]);
        assertTrue(f[6].contains("[text] 123 89 \"14/20 ❤\"\n[text] 285 87 \"20/20 ❤\""), f[6]);
        assertTrue(f[7].contains("[text] 123 89 \"14/20 ❤\"") && !f[7].contains("20/20"), f[7]);
        // The heal shows "+3" with the values switched off, so no "/20" text is left.
        assertTrue(f[8].contains("[text] 140 90 \"+3\"") && !f[8].contains("/20"), f[8]);
    }

    @Test
    void lightOverlayMarksDarkSpawnSpotsAndATorchClearsThoseAroundIt() throws Exception {
        // Stands at y 72 looking 60° down, toggles the overlay with F7 and lets ten ticks pass
        // before each frame.
        String out = StandIn.run(game, "tp 0.5 72 0.5 0 60", "key F7", "tick 10", "frame dark.png",
                "block 0 65 6 torch", "tick 10", "frame torch.png", "key F7", "tick 10", "frame off.png");
        assertTrue(out.contains("[overlay] Lichtlevel-Anzeige: An") && out.contains("[overlay] Lichtlevel-Anzeige: Aus"), out);
        // yellow dots (sky light reaches them) over the grass, blended on the frame's background
        int dot = 0xBD9F27;
        // Over 1000 dot pixels across the whole frame, and over 100 in the middle rectangle.
        assertTrue(count("dark.png", dot, 0, 0, 427, 240) > 1000);
        assertTrue(count("dark.png", dot, 150, 80, 280, 200) > 100);
        // The torch at 0 65 6 lights the middle rectangle, so no dots remain there, while dots
        // farther out stay.
        assertEquals(0, count("torch.png", dot, 150, 80, 280, 200));
        assertTrue(count("torch.png", dot, 0, 0, 427, 240) > 0);
        // A second F7 switches the overlay off, leaving no dot pixels anywhere.
        assertEquals(0, count("off.png", dot, 0, 0, 427, 240));
    }
}
