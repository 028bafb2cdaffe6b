package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The HUD jobs of issue 8, each seen through the stand-in client's frames. */
class HudJobsTest {
    @TempDir Path game;

    /** German texts, the given key bindings and settings. */
    private void setUp(String config, String... keys) throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/n10custom.json"), config);
        Files.writeString(game.resolve("options.txt"), "lang:de_de\n" + String.join("\n", keys) + "\n");
    }

    private String frame(String out, int n) {
        String[] parts = out.split("\\[lightmap\\]");
        return parts[n];
    }

    private Color pixel(String png, int guiX, int guiY) throws Exception {
        BufferedImage img = ImageIO.read(game.resolve(png).toFile());
        return new Color(img.getRGB(guiX * 2, guiY * 2));
    }

    @Test
    void infoElementsShowArmourFpsCoordsCompassEffectsInfoCounterAndKeys() throws Exception {
        setUp("{\"keysHud\": {\"enabled\": true, \"x\": 0.005, \"y\": 0.62, \"scale\": 1.0}, \"armorFormat\": 3}",
                "key_key.n10custom.armor:key.keyboard.h");
        String out = StandIn.run(game, List.of("--multiplayer"), "tick", "give diamond_helmet 1 39", "wear 39 100",
                "give diamond_sword 1 0", "give arrow 33 5", "give totem_of_undying 1 40", "give ender_pearl 5 6",
                "effect speed 30", "time 7500", "tp 0.5 65 0.5 90 0", "server ping 120", "tick", "frame",
                "key H", "tick", "frame");
        String first = frame(out, 0), second = frame(out, 1);
        // The diamond helmet worn by 100 shows 363 − 100 = 263; the unworn sword shows 1561/1561.
        assertTrue(first.contains("\"263/363\"") && first.contains("\"1561/1561\""), first);
        // Position 0.5, 65, 0.5 shows as whole blocks, and yaw 90 faces −X.
        assertTrue(first.contains(" FPS\"") && first.contains("\"X 0  Y 65  Z 0\"") && first.contains("Westen (−X)"), first);
        // Yaw 90 faces west: W in the middle of the 180 px strip, S and N at its ends.
        assertTrue(first.contains("\"W\"") && first.contains("\"NW\"") && first.contains("\"SW\""), first);
        // 30 s of Speed read after a tick shows 0:29; the bare name is not drawn alone.
        assertTrue(first.contains("\"Speed  0:29\"") && !first.contains("\"Speed\""), first);
        // Ping 120, no clicks yet, and time 7500 ticks after the 6:00 start of day is 13:30.
        assertTrue(first.contains("120 ms  ·  0 | 0 CPS  ·  🕒 ") && first.contains("☀ Tag 1 13:30\""), first);
        assertTrue(first.contains("\"33\"") && first.contains("\"5\""), first);
        assertTrue(first.contains("\"0 L\"") && first.contains("\"▬▬\""), first);
        // The armour key switches the armour element off.
        assertFalse(second.contains("\"263/363\""), second);
    }

    @Test
    void hotbarStatusBarsAndCrosshairFollowTheirStylesAndVanillaDrawsTheGamesOwn() throws Exception {
        // Hue 120 is pure green, the colour sampled in the image.
        setUp("{\"hotbarStyle\": 1, \"hotbarNumbers\": true, \"statusStyle\": 1, \"crosshairStyle\": 1,"
                + " \"crosshairColorMode\": 1, \"crosshairHue\": 120, \"crosshairOutline\": false}");
        // hurt me 3 leaves 17 of 20 health; the click starts the attack charge.
        String out = StandIn.run(game, "tick", "give diamond_sword 1 0", "give bread 10 1", "give shield 1 40",
                "hurt me 3", "click 200 100", "tick", "frame a.png");
        assertTrue(out.contains("\"17/20\"") && out.contains("\"9\""), out);
        // Crosshair arm right of the centre in hue 120 (green), the attack charge bar below it.
        assertEquals(new Color(0x00FF00), pixel("a.png", 213 + 4, 120));
        assertEquals(new Color(0x00FF00), pixel("a.png", 205, 131));
        // The same folder with an empty config must give the vanilla bars.
        setUp("{}");
        String vanilla = StandIn.run(game, "tick", "frame");
        assertTrue(vanilla.contains("\"♥ 20\"") && !vanilla.contains("\"20/20\""), vanilla);
    }

    @Test
    void blockInfoShowsBlockToolPropertiesSpawnerAndEntity() throws Exception {
        setUp("{}", "key_key.n10custom.block_info:key.keyboard.b");
        // Looking down at 0 65 2, the block changes between frames; wheat at age 3 of 7 is 3/7 ≈
        // 43 %.
        String out = StandIn.run(game, "tick", "block 0 65 2 wheat[age=3]", "tp 0.5 65 0.5 0 30", "tick", "frame",
                "block 0 65 2 diamond_ore", "give stone_pickaxe 1 0", "frame", "give iron_pickaxe 1 0", "frame",
                "block 0 65 2 bedrock", "frame", "block 0 65 2 spawner", "tick", "frame", "block 0 65 2 air", "spawn zombie 0.5 65 2.5 Bob",
                "tp 0.5 65 0.5 0 0", "click 200 100", "frame", "key B", "tick", "frame");
        assertTrue(frame(out, 0).contains("\"Wheat\"") && frame(out, 0).contains("\"Minecraft\"")
                && frame(out, 0).contains("\"Werkzeug: Hand ✔\"") && frame(out, 0).contains("\"Wachstum: 43 %\""), out);
        // A stone pickaxe is too weak for diamond ore, an iron one is enough.
        assertTrue(frame(out, 1).contains("\"Werkzeug: Spitzhacke ✘\""), out);
        assertTrue(frame(out, 2).contains("\"Werkzeug: Spitzhacke ✔\""), out);
        assertTrue(frame(out, 3).contains("\"Unzerstörbar\""), out);
        assertTrue(frame(out, 4).contains("\"Mob: Zombie\"") && frame(out, 4).contains("\"Spawner aktiv · 2 / 16\""), out);
        // The click hit the zombie Bob, leaving 19 of 20.
        assertTrue(frame(out, 5).contains("\"Bob\"") && frame(out, 5).contains("\"❤ 19 / 20\""), out);
        // B turns block info off, so frame 6 lacks Bob's health.
        assertTrue(out.contains("[overlay] Block-Info: Aus") && !frame(out, 6).contains("\"❤ 19 / 20\""), out);
    }

    @Test
    void everyMousePressCountsInTheInfoLineAndKeyDisplay() throws Exception {
        setUp("{\"keysHud\": {\"enabled\": true, \"x\": 0.005, \"y\": 0.62, \"scale\": 1.0}}");
        // The count covers the last second, so the clicks come right before the frame.
        String out = StandIn.run(game, "tick", "key N", "tick", "frame", "click 1 1", "key ESCAPE",
                "click 200 100", "click 200 100", "click 200 100 right", "frame");
        // One press in the settings screen plus two in the world make 3 left, with one right
        // press.
        assertTrue(out.contains("·  3 | 1 CPS") && out.contains("\"3 L\"") && out.contains("\"1 R\""), out);
    }

    @Test
    void lowHealthDrawsThePulsingBorderAndPlaysTheDrum() throws Exception {
        setUp("{}");
        // 14 damage leaves 6 health; over 40 ticks the drum plays twice.
        String out = StandIn.run(game, "tick", "hurt me 14", "tick 40", "frame a.png");
        assertEquals(2, out.lines().filter(l -> l.equals("[sound] minecraft:block.note_block.basedrum")).count(), out);
        // A pixel at the left edge must be clearly red.
        Color edge = pixel("a.png", 1, 120);
        assertTrue(edge.getRed() > edge.getGreen() + 20 && edge.getRed() > edge.getBlue() + 20, edge.toString());
        // 13 damage leaves 7 health, and then no drum plays.
        String healed = StandIn.run(game, "tick", "hurt me 13", "tick 40");
        assertFalse(healed.contains("basedrum"), healed);
    }

    @Test
    void hurtFlashTakesTheOwnHue() throws Exception {
        setUp("{\"hitColorMode\": 1, \"hitColorHue\": 200}");
        // Hue 200 at full saturation and brightness gives RGB 00AAFF, the low part of the expected
        // flash.
        assertTrue(StandIn.run(game, "tick", "frame").contains("[hurt-flash] B200AAFF"));
    }
}
