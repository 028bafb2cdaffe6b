/*
 * Checks N10ThemePacks.apply on a pack repository holding every theme pack plus one other pack.
 * With a theme chosen, only that theme pack stays selected and is moved to the end, after the
 * non-theme packs, and the selection is written to options.txt. A second call that changes nothing
 * must not write the file, and with the mod off every theme pack is removed. The steps run in this
 * order because each builds on the selection the one before left.
 */
package de.n10.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** N10ThemePacks.apply: exactly the wanted theme pack, last; none while the mod is off; no write when nothing changes. */
class N10ThemePacksRulesTest {
    @TempDir Path game;

    @AfterEach
    void defaults() { N10Config.INSTANCE = new N10Config(); }

    @Test
    void applySelectsExactlyTheWantedThemePackLastAndNoneWhileTheModIsOff() throws Exception {
        Path options = game.resolve("options.txt");
        Files.writeString(options, "lang:de_de\n");
        Minecraft mc = new Minecraft(game);
        PackRepository repo = mc.getResourcePackRepository();
        // Every key gets a pack id under file/n10custom/theme_, so any theme apply might pick is
        // available.
        for (String key : N10ThemePacks.KEYS) repo.addAvailable("file/n10custom/theme_" + key, Component.literal(key));
        repo.addAvailable("other", Component.literal("Other"));
        // Two theme packs are selected at the start, so apply must drop the unwanted one as well
        // as reorder.
        repo.setSelected(List.of("vanilla", "file/n10custom/theme_gold", "file/n10custom/theme_midnight", "other"));

        // Theme 1 is the midnight pack, as the expected selection shows.
        N10Config.INSTANCE.guiThemePack = 1;
        N10ThemePacks.apply(mc);
        assertEquals(List.of("vanilla", "other", "file/n10custom/theme_midnight"), List.copyOf(repo.getSelectedIds()));
        // The new order is written to the options file in the same order.
        assertTrue(Files.readString(options).contains("resourcePacks:[\"vanilla\",\"other\",\"file/n10custom/theme_midnight\"]"));

        // With the file gone, a write by the next call would show as a new file; the selection is
        // already right, so none may happen.
        Files.delete(options);
        N10ThemePacks.apply(mc);
        assertFalse(Files.exists(options));

        // With the mod off the theme pack is deselected and the other packs keep their order.
        N10Config.INSTANCE.enabled = false;
        N10ThemePacks.apply(mc);
        assertEquals(List.of("vanilla", "other"), List.copyOf(repo.getSelectedIds()));
    }
}
