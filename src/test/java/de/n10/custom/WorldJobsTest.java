package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 10's jobs: waypoints, their editor, world markers, death points, health bars, the light overlay. */
class WorldJobsTest {
    @TempDir Path game;

    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(game.resolve("config/n10custom.json"))).getAsJsonObject();
    }

    @Test
    void waypointCommandsAndKeyKeepThePointsOfThisWorldAcrossARestart() throws Exception {
        Files.writeString(game.resolve("options.txt"), "key_key.n10custom.waypoint:key.keyboard.p\n");
        String out = StandIn.run(game, "chat /n10wp list", "chat /n10wp add", "chat /n10wp add Some Name",
                "chat /n10wp add some name", "key P", "tick", "chat /n10wp remove SOME NAME", "chat /n10wp remove Nope",
                "chat /n10wp list");
        assertTrue(out.contains("[chat] [") && out.contains("] Keine Wegpunkte."), out);
        assertTrue(out.contains("] Wegpunkt gesetzt: Wegpunkt 1 (0 65 0)"), out);
        assertTrue(out.contains("] Wegpunkt gesetzt: Some Name (0 65 0)"), out);
        assertTrue(out.contains("[overlay] Wegpunkt gesetzt: Wegpunkt 4 (0 65 0)"), out);
        assertTrue(out.contains("] Gelöscht: SOME NAME") && out.contains("] Nicht gefunden: Nope"), out);
        String list = out.substring(out.indexOf("Nicht gefunden"));
        assertTrue(list.contains("• Wegpunkt 1: 0 65 0 (overworld)") && list.contains("• Wegpunkt 4: 0 65 0 (overworld)"), list);
        assertFalse(list.toLowerCase().contains("some name"), list);
        assertEquals(2, config().getAsJsonObject("waypointsByWorld").getAsJsonArray("world:Testwelt").size());

        String again = StandIn.run(game, "chat /n10wp list", "chat /n10wp clear", "chat /n10wp list");
        assertTrue(again.contains("• Wegpunkt 4: 0 65 0 (overworld)"), again);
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
        assertEquals(4, out.split("\\[screen] N10WaypointScreen \"Wegpunkt\"").length, out);
        String first = out.substring(0, out.lastIndexOf("[screen] N10WaypointScreen"));
        assertTrue(first.contains("• Wegpunkt 2: -85 65 68 (overworld)"), out);
        String last = out.substring(out.lastIndexOf("[screen] N10MapScreen"));
        assertTrue(last.contains("• Basis: 0 65 0 (overworld)") && !last.contains("• Wegpunkt 2"), last);
        var w = config().getAsJsonObject("waypointsByWorld").getAsJsonArray("world:Testwelt");
        assertEquals(1, w.size(), w.toString());
        var basis = w.get(0).getAsJsonObject();
        assertEquals(0xFFCA28, basis.get("color").getAsInt());
        assertFalse(basis.get("visible").getAsBoolean());
    }
}
