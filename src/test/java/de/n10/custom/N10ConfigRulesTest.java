/*
 * Writes a config file in which most nested objects are null or missing and checks that
 * N10Config.load puts defaults in their place and keeps the plain values. N10Config.INSTANCE is
 * the shared static that load() replaces, so each test resets it afterwards to keep later tests
 * from seeing the loaded values.
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** N10Config's rules: objects missing from the file or written as null get their defaults. */
class N10ConfigRulesTest {
    /**
     * load() swaps the shared instance; without the reset the next test would start from the
     * loaded file.
     */
    @AfterEach
    void defaults() { N10Config.INSTANCE = new N10Config(); }

    @Test
    void loadRepairsObjectsMissingOrNullInTheFileAndKeepsTheOtherValues() throws Exception {
        // The file goes into the loader's config directory, where load() reads it; armorHud is
        // left out entirely, the other objects are written as null.
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("n10custom.json"), "{\"theme\": 4, \"right\": null,"
                + " \"left\": null, \"fpsHud\": null, \"coordsHud\": null, \"keysHud\": null, \"minimapHud\": null, \"blockInfoHud\": null,"
                + " \"refillExclude\": null, \"lockedSlots\": null, \"waypointsByWorld\": null, \"deathByWorld\": null,"
                + " \"deathHistoryByWorld\": null, \"commandList\": null}");
        N10Config.load();
        // A fresh N10Config gives the default values each repaired HUD position is compared with.
        N10Config c = N10Config.INSTANCE, d = new N10Config();
        assertEquals(4, c.theme);
        assertEquals(1f, c.right.scale);
        assertEquals(1f, c.left.itemScale);
        for (N10Config.HudPos[] p : new N10Config.HudPos[][]{{c.fpsHud, d.fpsHud}, {c.coordsHud, d.coordsHud}, {c.keysHud, d.keysHud},
                {c.minimapHud, d.minimapHud}, {c.blockInfoHud, d.blockInfoHud}, {c.armorHud, d.armorHud}})
            assertTrue(p[0].x == p[1].x && p[0].y == p[1].y && p[0].enabled == p[1].enabled, "" + p[1].x);
        // A null exclusion list comes back as the default list, not an empty one.
        assertEquals(List.of("minecraft:totem_of_undying"), c.refillExclude);
        assertTrue(c.lockedSlots.isEmpty() && c.waypointsByWorld.isEmpty() && c.deathByWorld.isEmpty()
                && c.deathHistoryByWorld.isEmpty() && c.commandList.isEmpty());
    }
}
