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
    @TempDir Path game;

    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(game.resolve("config/n10custom.json"))).getAsJsonObject();
    }

    private static List<String> screens(String out) {
        return out.lines().filter(l -> l.startsWith("[screen] ")).map(l -> l.substring(9).split(" ")[0]).toList();
    }

    @Test
    void settingsFileIsWrittenWithDefaultsReadAtTheNextStartAndRewrittenOnChange() throws Exception {
        StandIn.run(game, "tick");
        JsonObject first = config();
        assertTrue(first.get("enabled").getAsBoolean() && first.getAsJsonObject("fpsHud").get("enabled").getAsBoolean(), first.toString());
        assertEquals(0, first.get("theme").getAsInt());

        Files.writeString(game.resolve("config/n10custom.json"), "{\"fpsHud\": {\"enabled\": false}, \"theme\": 3}");
        String out = StandIn.run(game, "frame", "key G", "tick");
        assertFalse(out.contains("FPS\""), out);
        JsonObject saved = config();
        assertTrue(saved.get("fullbright").getAsBoolean() && !saved.getAsJsonObject("fpsHud").get("enabled").getAsBoolean(), saved.toString());
        assertEquals(3, saved.get("theme").getAsInt());
        assertTrue(saved.has("minimapHud") && saved.has("lockedSlots"), saved.toString());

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
        assertEquals(List.of("N10MapScreen", "N10ConfigScreen", "N10MapScreen", "none", "PauseScreen", "N10ConfigScreen",
                "PauseScreen", "none", "N10ConfigScreen", "none"), screens(out), out);
        assertTrue(out.contains("\"Item zurücksetzen\""), out);
        JsonObject c = config();
        assertEquals(3.0, c.getAsJsonObject("right").get("x").getAsDouble());
        assertEquals(1, c.get("language").getAsInt());
        assertFalse(c.get("refillEnabled").getAsBoolean());
        // master switch off, then the page's switch on and off again: it shows the master's state
        assertFalse(c.get("enabled").getAsBoolean());
    }

    @Test
    void pauseMenuGetsTheButtonLogoCreditAndVersionCardUnlessSwitchedOff() throws Exception {
        Files.writeString(game.resolve("options.txt"), "guiScale:1\n");
        String out = StandIn.run(game, "tick", "key ESCAPE", "frame", "click 427 236", "click 40 250", "click 200 145",
                "key ESCAPE", "frame");
        String on = out.substring(0, out.indexOf("[screen] N10ConfigScreen")), off = out.substring(out.lastIndexOf("[screen] PauseScreen"));
        for (String text : List.of("\"Back to Game\"", "\"✦ N10 Custom\"", "\"Developed by Kestrel and Marlow for Project N10\"",
                "\"v1.0.0\"", "\"Minecraft\"", "\"26.2\"", "\"Fabric\"", "\"Textures\"", "\"Theme\"", "\"N10 Rot\""))
            assertTrue(on.contains(text), text + "\n" + on);
        assertTrue(off.contains("\"Back to Game\"") && !off.contains("N10") && !off.contains("Developed"), off);
        assertFalse(config().get("pauseLogo").getAsBoolean());
    }

    @Test
    void modMenuFactoryOpensTheSettingsWithTheOpenScreenAsParent() throws Exception {
        String out = StandIn.run(game, "tick", "key ESCAPE", "modmenu", "screen", "key ESCAPE", "key ESCAPE", "modmenu",
                "key ESCAPE");
        assertEquals(List.of("PauseScreen", "N10ConfigScreen", "N10ConfigScreen", "PauseScreen", "none", "N10ConfigScreen", "none"),
                screens(out), out);
    }

    @Test
    void loadingScreenReplacesTheVanillaOneAtTheStartAndOnReloadUnlessSwitchedOff() throws Exception {
        String out = StandIn.run(game, "frame start.png", "tick", "reload", "frame", "wait 500", "frame reload.png", "tick",
                "key N", "tick", "click 40 230", "click 200 158", "key ESCAPE", "reload", "frame", "wait 500", "frame vanilla.png");
        String[] parts = out.split("\\[reload\\]");
        assertEquals(3, parts.length, out);
        assertTrue(parts[0].contains("\"Loading … ") && parts[0].contains("\"Developed by Kestrel"), parts[0]);
        assertTrue(parts[1].contains("\"Loading … ") && parts[1].contains("\"Developed by Kestrel"), parts[1]);
        assertFalse(parts[2].contains("Loading") || parts[2].contains("Developed"), parts[2]);
        // the N10 background is near black, the vanilla one grey-blue (0x30303A)
        for (String png : List.of("start.png", "reload.png"))
            assertTrue((ImageIO.read(game.resolve(png).toFile()).getRGB(20, 300) & 0xFF) < 0x20, png);
        assertEquals(0x30303A, ImageIO.read(game.resolve("vanilla.png").toFile()).getRGB(20, 300) & 0xFFFFFF);
    }
}
