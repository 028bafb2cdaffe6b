// Stand-in for Minecraft's PackRepository (plain; available packs and the selected ones, in order).
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class PackRepository {
    private final Map<String, Pack> available = new LinkedHashMap<>();
    private final List<String> selected = new ArrayList<>();

    /**
     * Starts with vanilla available and selected; Minecraft's finds packs only through its sources
     * on reload.
     */
    public PackRepository() {
        addAvailable("vanilla", Component.literal("Default"));
        selected.add("vanilla");
    }

    /** Stand-in: makes a pack available (not selected). */
    public void addAvailable(String id, Component title) { available.putIfAbsent(id, new Pack(id, title)); }

    public Collection<String> getAvailableIds() { return List.copyOf(available.keySet()); }
    public Collection<String> getSelectedIds() { return List.copyOf(selected); }
    public Collection<Pack> getSelectedPacks() { return selected.stream().map(available::get).toList(); }

    /** Selects the available ones of these ids, in this order. */
    public void setSelected(Collection<String> ids) {
        selected.clear();
        ids.stream().distinct().filter(available::containsKey).forEach(selected::add);
    }
}
