/*
 * Checks how N10World names a world and a dimension, and how death points are kept and announced.
 * worldKey is read with nothing set, then with a singleplayer server, then with a multiplayer
 * server on top, to show which wins. The second test runs a client script with twelve deaths and
 * reads the config file the run saved, which holds the death history per world key.
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of N10World that waypoints and death points rest on. */
class N10WorldRulesTest {
    @TempDir Path game;

    /** These tests read the German texts: game language German (with en_us the N10 texts are English). */
    @BeforeEach
    void german() throws Exception { Files.writeString(game.resolve("options.txt"), "lang:de_de\n"); }

    @Test
    void worldKeyNamesTheServerFirstThenTheWorldElseUnknownAndDimensionIsTheLevelsId() {
        Minecraft mc = new Minecraft(game);
        // With neither server set the key is "unknown", and without a level the dimension is
        // empty.
        assertEquals("unknown", N10World.worldKey(mc));
        assertEquals("", N10World.dimension(mc));
        mc.singleplayerServer = new IntegratedServer("Meine Welt");
        assertEquals("world:Meine Welt", N10World.worldKey(mc));
        // With both set, the multiplayer address wins over the singleplayer world name.
        mc.currentServer = new ServerData("Server", "play.example:25566");
        assertEquals("server:play.example:25566", N10World.worldKey(mc));
        mc.level = new ClientLevel();
        assertEquals("minecraft:overworld", N10World.dimension(mc));
    }

    @Test
    void deathHistoryKeepsTheLastTenAndTheChatMessageFollowsItsSetting() throws Exception {
        List<String> lines = new ArrayList<>();
        // Eleven deaths at x 0 to 10, each followed by a tick.
        for (int i = 0; i < 11; i++) lines.addAll(List.of("tp " + i + ".5 65 0.5", "die", "tick"));
        // The screen opened with N and the two clicks turn off the death message, so the twelfth
        // death at x 20 is recorded but not announced.
        lines.addAll(List.of("key N", "tick", "click 32 145", "click 111 75", "key ESCAPE", "tp 20.5 65 0.5", "die", "tick"));
        String out = StandIn.run(game, lines.toArray(String[]::new));
        // Splitting on the German death text gives one more piece than there are messages: eleven,
        // none for the last death.
        assertEquals(11, out.split("\\] ☠ Gestorben bei ").length - 1, out);
        var history = JsonParser.parseString(Files.readString(game.resolve("config/n10custom.json"))).getAsJsonObject()
                .getAsJsonObject("deathHistoryByWorld").getAsJsonArray("world:Testwelt");
        // Twelve deaths keep the last ten, x 2 to 10 and then 20, oldest first.
        assertEquals(10, history.size());
        assertEquals(2, history.get(0).getAsJsonObject().get("x").getAsInt());
        assertEquals(20, history.get(9).getAsJsonObject().get("x").getAsInt());
    }
}
