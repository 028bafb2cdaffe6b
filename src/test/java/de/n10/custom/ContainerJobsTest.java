package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One job test per numbered job of issue 11 (containers and inventory), each a single client start. */
class ContainerJobsTest {
    @TempDir Path game;

    private void config(String json) throws Exception {
        Files.writeString(Files.createDirectories(game.resolve("config")).resolve("n10custom.json"), json);
    }

    /** Job 1: the search box frames the matches (player slots count too) and shows the hit count. */
    @Test
    void searchFramesMatchingSlotsAndCountsHits() throws Exception {
        String out = StandIn.run(game, "tick", "give stone 3", "open chest", "put 0 stone 5", "put 3 diamond 2",
                "frame", "click 150 25", "type ston", "frame");
        assertTrue(out.contains("\"ston\"") && out.contains("\"2 Treffer\""), out);
    }

    /** Job 2: middle click, the dock's sort, deposit and move-all buttons; real clicks, a few a tick; the locked slot stays. */
    @Test
    void dockSortsMovesAndDepositsWithRealClicks() throws Exception {
        config("{\"sortIncludeHotbar\": true, \"lockedSlots\": [0]}");
        String out = StandIn.run(game, "tick", "give cobblestone 10", "give diamond 3 12", "give stone 20 20", "give apple 1 5",
                "open chest", "put 0 diamond 5", "put 3 stone 2", "put 8 diamond 7", "frame",
                "move 180 60", "click 180 60 middle", "tick 5", "inventory",
                "click 318 127", "tick 5", "inventory",
                "click 318 160", "tick 5", "inventory",
                "click 318 77", "tick 5", "inventory");
        String[] runs = out.split("\\[inventory] 0: 10 minecraft:cobblestone\n");
        assertTrue(runs.length == 5, out);
        assertTrue(runs[1].startsWith("[inventory] 5: 1 minecraft:apple\n[inventory] 12: 3 minecraft:diamond\n[inventory] 20: 20 minecraft:stone\n"
                + "[container] 0: 2 minecraft:stone\n[container] 1: 12 minecraft:diamond\n"), runs[1]);
        assertTrue(runs[2].startsWith("[inventory] 9: 20 minecraft:stone\n[inventory] 10: 3 minecraft:diamond\n[inventory] 11: 1 minecraft:apple\n"), runs[2]);
        assertTrue(runs[3].startsWith("[inventory] 11: 1 minecraft:apple\n[container] 0: 22 minecraft:stone\n[container] 1: 15 minecraft:diamond\n"), runs[3]);
        assertTrue(runs[4].startsWith("[inventory] 7: 15 minecraft:diamond\n[inventory] 8: 22 minecraft:stone\n[inventory] 11: 1 minecraft:apple\n[screen]"), runs[4]);
    }

    /** Job 6: K locks the hovered player slot (saved); clicks and number-key swaps into it are refused; padlocks; Q keeps it. */
    @Test
    void lockedSlotRefusesClicksSwapsAndDrops() throws Exception {
        String out = StandIn.run(game, "tick", "give cobblestone 10", "open chest", "put 0 stone 4", "frame",
                "move 135 190", "key K", "click 135 190", "move 135 55", "key 1", "inventory", "frame",
                "key ESCAPE", "key Q", "tick", "inventory", "frame");
        assertTrue(out.contains("[inventory] 0: 10 minecraft:cobblestone\n[container] 0: 4 minecraft:stone\n"), out);
        assertTrue(out.contains("[inventory] 0: 10 minecraft:cobblestone\n[text]"), out);
        assertTrue(Files.readString(game.resolve("config/n10custom.json")).replaceAll("\\s", "").contains("\"lockedSlots\":[0]"));
    }
}
