/*
 * Registers one builtin resource pack per theme key under the mod's namespace, named after the
 * theme at the same index. apply then deselects every theme pack it can find and reselects only
 * the configured one, or none while the mod is disabled. The configuration is saved only when the
 * selection actually changed.
 */
package de.n10.custom;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackRepository;

/** One builtin resource pack per theme; the one chosen as GUI theme pack gets switched on. */
public final class N10ThemePacks {

    /**
     * register reads THEMES[i] for each key, so THEMES must have at least as many entries as KEYS,
     * in the same order.
     */
    public static final String[] KEYS =
            {"n10", "midnight", "amethyst", "emerald", "mono", "gold", "rainbow", "amoled"};

    private N10ThemePacks() {}

    public static void register() {
        ModContainer mod = FabricLoader.getInstance().getModContainer("n10custom").orElseThrow();
        for (int i = 0; i < KEYS.length; i++) {
            ResourceLoader.registerBuiltinPack(
                    Identifier.fromNamespaceAndPath("n10custom", "theme_" + KEYS[i]), mod,
                    Component.literal("N10 Theme: " + N10Theme.THEMES[i].name()),
                    PackActivationType.NORMAL);
        }
    }

    /**
     * The available id is matched by namespace and suffix rather than compared exactly. It returns
     * null when no such pack is available.
     */
    private static String packId(PackRepository repo, int index) {
        String suffix = "theme_" + KEYS[index];
        for (String id : repo.getAvailableIds()) {
            if (id.contains("n10custom") && id.endsWith(suffix)) return id;
        }
        return null;
    }

    /** Switches the matching theme pack on/off (all off while the mod is off). */
    public static void apply(Minecraft mc) {
        PackRepository repo = mc.getResourcePackRepository();
        // -1 selects no theme pack.
        int wanted = N10Config.INSTANCE.enabled ? N10Config.INSTANCE.guiThemePack : -1;
        List<String> selected = new ArrayList<>(repo.getSelectedIds());
        List<String> before = new ArrayList<>(selected);
        // Removing every theme pack first guarantees that at most one stays selected after
        // switching.
        for (int i = 0; i < KEYS.length; i++) {
            String id = packId(repo, i);
            if (id != null) selected.remove(id);
        }
        if (wanted >= 0 && wanted < KEYS.length) {
            String id = packId(repo, wanted);
            if (id != null) selected.add(id);
        }
        // An unchanged selection skips the pack reload and the save.
        if (selected.equals(before)) return;
        repo.setSelected(selected);
        mc.options.updateResourcePacks(repo);
        N10Config.save();
    }
}
