/*
 * Drives the client once per test through StandIn.run with a fresh config file and a script of
 * input lines, then checks the text StandIn prints: lightmap values, 3D transforms, swing
 * durations, outline lines, overlays, chat lines and sounds. Each test writes its own
 * n10custom.json before the run, so the JSON passed in is the whole config the client starts with.
 * The options file from german() makes the overlay and chat texts come out in German. Output lines
 * are picked out by their bracketed prefix with lines().
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 12's jobs: fullbright, hands, swing speed, fire overlay, block outline, item physics, chat tools. */
class LooksChatJobsTest {
    /**
     * A new directory per test serves as the game directory, so options, config and saved state
     * never carry over between tests.
     */
    @TempDir Path game;

    /** These tests read the German texts: game language German (with en_us the N10 texts are English). */
    @BeforeEach
    void german() throws Exception { Files.writeString(game.resolve("options.txt"), "lang:de_de\n"); }

    /**
     * The config directory must exist before the file is written; the config string becomes the
     * whole file, so "{}" means every option at its default.
     */
    private String run(String config, String... lines) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/n10custom.json"), config);
        return StandIn.run(game, lines);
    }

    /**
     * Keeps the output lines of one kind, in printed order; tests index into the result, so the
     * order of frames in the script decides which entry is which.
     */
    private static List<String> lines(String out, String prefix) {
        return out.lines().filter(l -> l.startsWith(prefix)).toList();
    }

    @Test
    void fullbrightKeyTogglesSavesAndFadesOut() throws Exception {
        // Four frames are taken: off, on after 500 ms, 100 ms into the fade after turning it off,
        // and 600 ms after turning it off, when the fade must be over.
        String out = run("{}", "frame", "key G", "tick", "wait 500", "frame", "key G", "tick", "wait 100", "frame", "wait 500", "frame");
        List<String> light = lines(out, "[lightmap]");
        // The first frame, before any key, is the plain lightmap that the last frame must match
        // again.
        assertEquals("[lightmap] brightness=0.50 nightVision=0.00 color=FFB4C8FF", light.get(0), out);
        assertTrue(out.contains("[overlay] Fullbright: An") && out.contains("[overlay] Fullbright: Aus"), out);
        assertEquals("[lightmap] brightness=1.00 nightVision=1.00 color=FFFFFFFF", light.get(1), out);
        // The night-vision value is cut out of the third lightmap line; with the colour already
        // back to white, only a value strictly between 0 and 1 shows the fade is still running.
        float fading = Float.parseFloat(light.get(2).replaceAll(".*nightVision=([0-9.]+).*", "$1"));
        assertTrue(fading > 0f && fading < 1f && light.get(2).endsWith("color=FFFFFFFF"), out);
        // 600 ms after switching off, the lightmap equals the one from before fullbright was ever
        // on.
        assertEquals(light.get(0), light.get(3), out);
        // Pressing G writes the toggle through to the config file, so the second press leaves
        // false on disk.
        assertTrue(Files.readString(game.resolve("config/n10custom.json")).contains("\"fullbright\": false"));
    }

    @Test
    void handsAndItemsFollowTheHandPageWithTheLeftMirroredAndTheShieldLowered() throws Exception {
        // Only the right hand is configured; the left-hand lines check that it mirrors the right,
        // with x and the y rotation negated, and lowShield puts the shield 0.15 lower (-0.450
        // against -0.300).
        String out = run("{\"right\": {\"x\": 0.1, \"y\": 0.2, \"z\": 0.3, \"itemX\": 0.05, \"itemRotY\": 20, \"itemScale\": 0.5},"
                + " \"hideArm\": true, \"noEquipAnimation\": true, \"lowShield\": true, \"swingStrength\": 2}",
                "frame", "give diamond_sword 1 0", "give shield 1 40", "frame", "click 200 100", "tick", "frame");
        // Two frames give two lines each: the first before the click, the second one tick into the
        // swing the click starts.
        assertEquals(List.of(
                "[3d] item diamond_sword first_person_right_hand pos=0.650,-0.300,-0.700 rot=0.0,20.0,0.0 scale=0.500,0.500,0.500",
                "[3d] item shield first_person_left_hand pos=-0.650,-0.450,-0.700 rot=0.0,-20.0,0.0 scale=0.500,0.500,0.500",
                // one tick of a 6-tick swing, at strength 2: a third of the way
                "[3d] item diamond_sword first_person_right_hand pos=0.650,-0.300,-0.700 rot=-30.0,20.0,0.0 scale=0.500,0.500,0.500",
                "[3d] item shield first_person_left_hand pos=-0.650,-0.450,-0.700 rot=0.0,-20.0,0.0 scale=0.500,0.500,0.500"),
                lines(out, "[3d]"), out);
    }

    @Test
    void swingSpeedChangesTheLocalPlayersSwingOnly() throws Exception {
        // A swing speed of 2 halves the player's swing from 6 ticks to 3, while the zombie keeps
        // the 6.
        String out = run("{\"swingSpeed\": 2}", "spawn zombie 3 65 3", "frame");
        assertEquals(List.of("[swing] Player duration=3", "[swing] Zombie duration=6"), lines(out, "[swing]"), out);
    }

    @Test
    void fireOverlayIsLoweredWhileBurningAndHiddenWithFireResistance() throws Exception {
        // three frames: not burning, burning, burning with fire resistance
        String out = run("{\"lowFireHeight\": 0.5}", "frame", "fire 5", "tick", "frame", "effect fire_resistance 10", "frame");
        // Of the three frames only the burning one without fire resistance draws fire, so exactly
        // one fire line is expected.
        assertEquals(List.of("[3d] fire pos=0.000,-0.150,0.000 rot=0.0,0.0,0.0 scale=1.000,1.000,1.000"), lines(out, "[3d] fire"), out);
    }

    @Test
    void blockOutlineTakesColourWidthAndFillAndTheKeyHidesIt() throws Exception {
        // Binding the outline key to O in options.txt lets the script's "key O" toggle it.
        Files.writeString(game.resolve("options.txt"), "lang:de_de\nkey_key.n10custom.outline:key.keyboard.o\n");
        String out = run("{\"outlineStyle\": 1, \"outlineColor\": 4, \"outlineWidth\": 2.5, \"outlineFill\": 0.3}",
                "tp 0.5 65 0.5 0 60", "frame", "key O", "tick", "frame");
        // Both lines come from the first frame: the fill alpha 4D is 0.3 of 255 rounded (76.5 to
        // 77), and after O the second frame prints no outline at all.
        assertEquals(List.of("[outline] 0,64,1 fill=4DF44336", "[outline] 0,64,1 color=66F44336 width=2.50"), lines(out, "[outline]"), out);
        assertTrue(out.contains("[overlay] Block-Umrandung: Aus"), out);
    }

    @Test
    void itemPhysicsLaysADroppedItemFlat() throws Exception {
        // Q drops one diamond from the held stack; a rotation of 90 about x lays the item entity
        // flat on the ground.
        String out = run("{\"itemPhysics\": true}", "give diamond 5 0", "key Q", "tick", "frame");
        assertEquals(List.of("[3d] item-entity diamond pos=0.500,65.000,2.000 rot=90.0,0.0,0.0 scale=1.000,1.000,1.000"),
                lines(out, "[3d] item-entity"), out);
    }

    @Test
    void chatLinesGetTimeMentionAndCopyAndTheButtonSharesCoordinates() throws Exception {
        // The first message contains the player's name, the second is in the player's own chat
        // format, then the chat is opened, "at " typed and the button at 320 218 clicked before
        // sending.
        String out = run("{}", "server chat Hallo Player", "server chat <Player> hi", "tp 10 70 -5", "key T", "type at ", "click 320 218",
                "key ENTER");
        assertEquals(1, lines(out, "[sound] minecraft:block.note_block.bell").size(), out);
        List<String> chat = lines(out, "[chat]");
        // Only the mention gets the star and the bell sound, and every line gets an [hh:mm] stamp
        // and a click that copies the message text.
        assertTrue(chat.get(0).matches("\\[chat] \\[\\d\\d:\\d\\d] ★ Hallo Player \\{click: copy_to_clipboard Hallo Player} \\{hover: Klicken zum Kopieren}"), out);
        assertTrue(chat.get(1).matches("\\[chat] \\[\\d\\d:\\d\\d] <Player> hi \\{click: copy_to_clipboard <Player> hi}.*"), out);
        // The sent line must carry the coordinates of the tp, 10 70 -5, and the German dimension
        // name.
        assertTrue(out.contains("[server] atIch bin bei X 10 Y 70 Z -5 (Oberwelt)"), out);
        assertFalse(out.contains("[error]"), out);
    }
}
