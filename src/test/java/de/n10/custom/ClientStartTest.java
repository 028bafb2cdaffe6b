package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientStartTest {
    @TempDir Path game;

    @Test
    void settingsKeyOpensTheSettingsScreenAndEscapeClosesIt() throws Exception {
        String out = StandIn.run(game, "tick", "key N", "tick", "screen", "key ESCAPE", "screen");
        int opened = out.indexOf("[screen] N10ConfigScreen \"");
        // The search for the none line starts at the opened screen, so a none printed earlier
        // cannot satisfy the check.
        assertTrue(opened >= 0 && out.indexOf("[screen] none", opened) > opened, out);
    }

    @Test
    void loadingScreenMixinDrawsWhileTheOverlayIsUp() throws Exception {
        String out = StandIn.run(game, "frame");
        assertTrue(out.contains("\"Loading … "), out);
        assertTrue(StandIn.run(game, "tick", "frame").lines().noneMatch(l -> l.contains("Loading")));
    }
}
