/*
 * Drives the mod's settings file and screen, HUD editor, pause menu, Mod Menu entry, themes, theme
 * packs, texts and loading screen end to end. Each test runs the client through StandIn with
 * scripted input lines, then checks what it printed, the PNG frames it saved and the config JSON
 * it left behind. Every test gets a fresh game directory from @TempDir, so config/n10custom.json
 * and options.txt are absent unless the test writes them first. Printed lines are tagged, such as
 * "[screen] ", "[text] x y \"…\"", "[overlay] " and "[reload] ", and the assertions cut the output
 * at those tags to look at one stage of a run.
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7's jobs: settings file and screen, HUD editor, pause menu, Mod Menu, themes, theme packs, English, loading screen. */
class SettingsJobsTest {
    /**
     * New for every test method; StandIn creates mods/ in it, the client writes config/ there, and
     * every "frame name.png" line saves its image there for pixel().
     */
    @TempDir Path game;

    /**
     * Parses the config that the client wrote on its last run; it throws if the file is missing or
     * is not a JSON object, so every caller must run the client first.
     */
    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(game.resolve("config/n10custom.json"))).getAsJsonObject();
    }

    /**
     * Keeps only the name of each screen change, in order: "[screen] PauseScreen \"…\"" loses its
     * nine-character "[screen] " prefix and everything from the first space, giving "PauseScreen";
     * the tests expect "none" once no screen is open.
     */
    private static List<String> screens(String out) {
        return out.lines().filter(l -> l.startsWith("[screen] ")).map(l -> l.substring(9).split(" ")[0]).toList();
    }

    @Test
    void settingsFileIsWrittenWithDefaultsReadAtTheNextStartAndRewrittenOnChange() throws Exception {
        // One tick is enough for the client to create the file with its defaults, which the next
        // lines check.
        StandIn.run(game, "tick");
        JsonObject first = config();
        assertTrue(first.get("enabled").getAsBoolean() && first.getAsJsonObject("fpsHud").get("enabled").getAsBoolean(), first.toString());
        assertEquals(0, first.get("theme").getAsInt());

        // A partial file: only the keys it names override the defaults, so the FPS HUD stays off
        // for this run and theme 3 is read.
        Files.writeString(game.resolve("config/n10custom.json"), "{\"fpsHud\": {\"enabled\": false}, \"theme\": 3}");
        String out = StandIn.run(game, "frame", "key G", "tick");
        assertFalse(out.contains("FPS\""), out);
        JsonObject saved = config();
        // The rewritten file keeps both values read at start, adds fullbright turned on by the G
        // key and again holds sections the partial file left out, such as minimapHud and
        // lockedSlots.
        assertTrue(saved.get("fullbright").getAsBoolean() && !saved.getAsJsonObject("fpsHud").get("enabled").getAsBoolean(), saved.toString());
        assertEquals(3, saved.get("theme").getAsInt());
        assertTrue(saved.has("minimapHud") && saved.has("lockedSlots"), saved.toString());

        // Truncated JSON: the client must report the unreadable file by name and fall back to the
        // defaults, so the FPS HUD is back and shows "0 FPS".
        Files.writeString(game.resolve("config/n10custom.json"), "{\"theme\": 3,");
        out = StandIn.run(game, "frame");
        assertTrue(out.contains("Could not read") && out.contains("n10custom.json"), out);
        assertTrue(out.contains("\"0 FPS\""), out);
    }

    @Test
    void settingsScreenOpensFromKeyMapAndPauseMenuChangesTheConfigAndSavesOnClose() throws Exception {
        String out = StandIn.run(game, "tick", "key M", "tick", "frame", "click 412 12", "click 40 40",
                "drag 211 112 330 112", "scroll 200 150 -10", "frame", "key ESCAPE", "key ESCAPE",
                "key ESCAPE", "frame", "click 212 176", "key ESCAPE", "key ESCAPE",
                "key N", "tick", "click 40 230", "click 200 78", "click 200 98", "click 300 18", "click 200 58",
                "click 200 58", "key ESCAPE");
        // The order shows that the settings screen returns to whichever screen opened it: the map,
        // the pause menu, or none when the N key opened it. The third ESCAPE in a row, pressed
        // with no screen open, brings up the pause menu.
        assertEquals(List.of("N10MapScreen", "N10ConfigScreen", "N10MapScreen", "none", "PauseScreen", "N10ConfigScreen",
                "PauseScreen", "none", "N10ConfigScreen", "none"), screens(out), out);
        // The item reset button must have been drawn on one of the pages the run visited.
        assertTrue(out.contains("\"Reset item\""), out);
        // Read after the final ESCAPE, which saves on close, so these values reflect every click
        // and drag made in the run.
        JsonObject c = config();
        assertEquals(3.0, c.getAsJsonObject("right").get("x").getAsDouble());
        assertEquals(1, c.get("language").getAsInt());
        assertFalse(c.get("refillEnabled").getAsBoolean());
        // master switch off, then the page's switch on and off again: it shows the master's state
        assertFalse(c.get("enabled").getAsBoolean());
    }

    @Test
    void pauseMenuGetsTheButtonLogoCreditAndVersionCardUnlessSwitchedOff() throws Exception {
        // Fixes the GUI scale for this run, the scale in which the click coordinates below are
        // given.
        Files.writeString(game.resolve("options.txt"), "guiScale:1\n");
        String out = StandIn.run(game, "tick", "key ESCAPE", "frame", "click 427 236", "click 40 250", "click 200 145",
                "key ESCAPE", "frame");
        // on is everything printed before the settings screen first opens, the pause menu with its
        // card. off starts at the last PauseScreen line, after the card's switch was turned off on
        // the settings page.
        String on = out.substring(0, out.indexOf("[screen] N10ConfigScreen")), off = out.substring(out.lastIndexOf("[screen] PauseScreen"));
        for (String text : List.of("\"Back to Game\"", "\"✦ N10 Custom\"", "\"Developed by Kestrel and Marlow for Project N10\"",
                "\"v1.0.0\"", "\"Minecraft\"", "\"26.2\"", "\"Fabric\"", "\"Textures\"", "\"Theme\"", "\"N10 Red\""))
            assertTrue(on.contains(text), text + "\n" + on);
        // With the switch off, only the plain pause menu is left: the button text stays, and no
        // text holding "N10" or "Developed" is drawn.
        assertTrue(off.contains("\"Back to Game\"") && !off.contains("N10") && !off.contains("Developed"), off);
        assertFalse(config().get("pauseLogo").getAsBoolean());
    }

    @Test
    void modMenuFactoryOpensTheSettingsWithTheOpenScreenAsParent() throws Exception {
        // "modmenu" opens the settings with the open screen as parent, and "screen" prints the
        // current screen again, which gives the second N10ConfigScreen. ESCAPE then returns to the
        // pause menu. The second "modmenu", sent with no screen open, closes back to none.
        String out = StandIn.run(game, "tick", "key ESCAPE", "modmenu", "screen", "key ESCAPE", "key ESCAPE", "modmenu",
                "key ESCAPE");
        assertEquals(List.of("PauseScreen", "N10ConfigScreen", "N10ConfigScreen", "PauseScreen", "none", "N10ConfigScreen", "none"),
                screens(out), out);
    }

    @Test
    void loadingScreenReplacesTheVanillaOneAtTheStartAndOnReloadUnlessSwitchedOff() throws Exception {
        String out = StandIn.run(game, "frame start.png", "tick", "reload", "frame", "wait 500", "frame reload.png", "tick",
                "key N", "tick", "click 40 230", "click 200 158", "key ESCAPE", "reload", "frame", "wait 500", "frame vanilla.png");
        // Splitting on "[reload]" gives three parts: the start, the output after the first reload,
        // and the output after the second reload, which comes once the loading screen was switched
        // off in the settings.
        String[] parts = out.split("\\[reload\\]");
        assertEquals(3, parts.length, out);
        assertTrue(parts[0].contains("\"Loading … ") && parts[0].contains("\"Developed by Kestrel"), parts[0]);
        assertTrue(parts[1].contains("\"Loading … ") && parts[1].contains("\"Developed by Kestrel"), parts[1]);
        assertFalse(parts[2].contains("Loading") || parts[2].contains("Developed"), parts[2]);
        // the N10 background is near black, the vanilla one grey-blue (0x30303A)
        for (String png : List.of("start.png", "reload.png"))
            assertTrue((ImageIO.read(game.resolve(png).toFile()).getRGB(20, 300) & 0xFF) < 0x20, png);
        // The N10 frames are checked only through the blue byte (getRGB & 0xFF) of pixel 20,300.
        // The vanilla frame must match all three colour bytes exactly once the alpha byte is
        // masked off.
        assertEquals(0x30303A, ImageIO.read(game.resolve("vanilla.png").toFile()).getRGB(20, 300) & 0xFFFFFF);
    }

    @Test
    void hudEditorMovesScalesTogglesAndNudgesElementsSavesThemAndResetsThem() throws Exception {
        String out = StandIn.run(game, "tick", "key N", "tick", "click 40 80", "click 200 42", "frame", "click 20 160 right", "frame",
                "drag 20 160 120 60", "frame", "scroll 110 105 2", "key RIGHT", "drag 300 165 8 100", "drag 360 228 74 150 shift",
                "click 300 222", "screen", "key ESCAPE", "frame");
        // The "screen" line prints the settings screen again after the editor closes, which is why
        // N10ConfigScreen appears twice in a row.
        assertEquals(List.of("N10ConfigScreen", "HudEditScreen", "N10ConfigScreen", "N10ConfigScreen", "none"), screens(out), out);
        // Everything after the last screen closes: the game HUD drawn with the edited layout.
        String hud = out.substring(out.lastIndexOf("[screen] none"));
        // the key display's "W" now sits in its box at 104 49, no longer at the default place
        assertTrue(hud.lines().filter(l -> l.endsWith(" \"W\"")).map(l -> l.split(" ")).anyMatch(t -> Integer.parseInt(t[1]) >= 104
                && Integer.parseInt(t[1]) < 160 && Integer.parseInt(t[2]) >= 49 && Integer.parseInt(t[2]) < 80), hud);
        assertFalse(hud.contains("[text] 30 154 \"W\""), hud);
        JsonObject keys = config().getAsJsonObject("keysHud");
        assertTrue(keys.get("enabled").getAsBoolean(), keys.toString());
        // Positions are saved as fractions of the 427×240 GUI: the box at 104 49 is stored as
        // 104/427 ≈ 0.2436 and 49/240 ≈ 0.2042. assertEquals compares the floats exactly, so the
        // saved number must be that same float division.
        assertEquals(104f / 427, keys.get("x").getAsFloat());
        assertEquals(49f / 240, keys.get("y").getAsFloat());
        assertEquals(1.1f, keys.get("scale").getAsFloat());
        assertEquals(3f / 427, config().getAsJsonObject("effectsHud").get("x").getAsFloat());
        assertEquals(4f / 427, config().getAsJsonObject("counterHud").get("x").getAsFloat());

        // A second run opens the editor again and clicks 150 222. The values checked below are the
        // defaults: the key display is off, its x is 0.005 and the effects y is 0.66.
        StandIn.run(game, "tick", "key N", "tick", "click 40 80", "click 200 42", "click 150 222", "key ESCAPE", "key ESCAPE");
        keys = config().getAsJsonObject("keysHud");
        assertFalse(keys.get("enabled").getAsBoolean());
        assertEquals(0.005f, keys.get("x").getAsFloat());
        assertEquals(0.66f, config().getAsJsonObject("effectsHud").get("y").getAsFloat());
    }

    @Test
    void themesRecolourTheScreensFromTheOptikPageAndTheThemeKeyAndTheRainbowCycles() throws Exception {
        // Binds the mod's theme key to Y so that the script can press it.
        Files.writeString(game.resolve("options.txt"), "key_key.n10custom.theme:key.keyboard.y\n");
        String out = StandIn.run(game, "tick", "key N", "tick", "click 40 210", "frame red.png", "click 200 58", "frame midnight.png",
                "key ESCAPE", "key Y", "tick", "key Y", "key Y", "key Y", "key Y", "tick", "key ESCAPE", "frame rainbow1.png", "wait 300",
                "frame rainbow2.png");
        assertTrue(out.contains("[overlay] Theme: Amethyst") && out.contains("[overlay] Theme: Rainbow"), out);
        // From the default 0, one click on the Optik page and five presses of Y leave theme index
        // 6. The overlays name themes passed on the way.
        assertEquals(6, config().get("theme").getAsInt());
        // The same GUI pixel before and after the click on the Optik page; after the click it must
        // be exactly 0x26C6DA.
        int red = pixel("red.png", 209, 118), midnight = pixel("midnight.png", 209, 118);
        assertTrue(red != midnight && midnight == 0x26C6DA, Integer.toHexString(red) + " " + Integer.toHexString(midnight));
        // Two frames 300 ms apart must differ at one pixel, so the last theme keeps changing
        // colour over time.
        assertTrue(pixel("rainbow1.png", 225, 156) != pixel("rainbow2.png", 225, 156));
    }

    @Test
    void themePackChoiceSelectsExactlyThatPackWritesOptionsAndReloads() throws Exception {
        String out = StandIn.run(game, "tick", "key N", "tick", "click 40 210", "click 200 130", "click 200 130", "click 200 130",
                "click 200 130", "click 200 130", "click 200 130", "click 200 130", "click 200 130", "tick", "click 200 130", "tick",
                "reload", "frame", "wait 500", "frame");
        // Only the reload lines count; each one lists the enabled resource packs in order.
        List<String> reloads = out.lines().filter(l -> l.startsWith("[reload] ")).toList();
        List<String> expected = new java.util.ArrayList<>();
        // Each pack choice must reload with vanilla plus exactly that one theme pack, in
        // N10ThemePacks.KEYS order, so no earlier choice stays enabled. The final choice leaves
        // only vanilla, and the explicit "reload" line adds a second reload with vanilla only.
        for (String key : N10ThemePacks.KEYS) expected.add("[reload] vanilla, n10custom:theme_" + key);
        expected.addAll(List.of("[reload] vanilla", "[reload] vanilla"));
        assertEquals(expected, reloads, out);
        // The loading screen is also shown on that later reload.
        assertTrue(out.substring(out.lastIndexOf("[reload]")).contains("\"Loading … "), out);
        assertTrue(Files.readString(game.resolve("options.txt")).contains("resourcePacks:[\"vanilla\"]"));
        // -1 is what the config keeps once no theme pack is chosen.
        assertEquals(-1, config().get("guiThemePack").getAsInt());
    }

    @Test
    void englishTextsFollowTheLanguageSettingAndTheGameLanguage() throws Exception {
        // German as the game language, so the mod's language setting, at "as the game", first
        // gives German texts.
        Files.writeString(game.resolve("options.txt"), "lang:de_de\n");
        String out = StandIn.run(game, "tick", "key G", "tick", "frame", "key N", "tick", "click 40 230", "frame", "click 200 78",
                "click 200 78", "frame", "key ESCAPE", "key G", "tick", "chat /n10wp list", "frame");
        // frames[0] is everything before any screen opened, frames[1] the settings screen session,
        // and frames[2] starts where that screen closed.
        String[] frames = out.split("\\[screen\\] ");
        // The first G press reports in German; the second, after the mod was switched to English,
        // reports in English.
        assertTrue(out.contains("[overlay] Fullbright: An") && out.contains("[overlay] Fullbright: Off"), out);
        assertTrue(frames[0].contains("\"➤ Süden (+Z)\""), frames[0]);
        assertTrue(frames[1].contains("\"Sprache:  ‹ Wie das Spiel ›\"") && frames[1].contains("\"Allgemein\""), frames[1]);
        // Starts at the last row still labelled in German, so only frames drawn after the two
        // language clicks are searched.
        String english = frames[1].substring(frames[1].lastIndexOf("Sprache:"));
        for (String text : List.of("\"Language:  ‹ English ›\"", "\"General\"", "\"N10 Custom active (everything)\"", "\"⚙ General\"", "\"GENERAL\""))
            assertTrue(english.contains(text), text + "\n" + english);
        assertTrue(frames[2].contains("No waypoints.") && frames[2].contains("\"➤ South (+Z)\""), frames[2]);
        // Two clicks on the language row leave index 2 stored, and chat and HUD texts now stay
        // English.
        assertEquals(2, config().get("language").getAsInt());
    }

    /**
     * The RGB of an image pixel at its own coordinates (no GUI scaling), with the alpha byte
     * masked off.
     */
    private int pixel(String png, int x, int y) throws Exception {
        return ImageIO.read(game.resolve(png).toFile()).getRGB(x, y) & 0xFFFFFF;
    }
}
