// Stand-in for Minecraft's Registry (plain; only what N10 Custom and the stand-in call).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> implements Iterable<T> {
    private final String name;
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Identifier> keys = new HashMap<>();
    private final Map<Identifier, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(String name) { this.name = name; }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        // Registering an id twice replaces its holder and appends the value again here; Minecraft
        // rejects a duplicate key.
        Holder.Reference<T> h = new Holder.Reference<>(ResourceKey.create(registry.name, id), value);
        registry.byId.add(value);
        registry.keys.put(value, id);
        registry.holders.put(id, h);
        return h;
    }
    public static <T, V extends T> V register(Registry<T> registry, String path, V value) {
        registerForHolder(registry, Identifier.withDefaultNamespace(path), value);
        return value;
    }

    public Identifier getKey(T value) { return keys.get(value); }
    public int getId(T value) { return byId.indexOf(value); }
    public Optional<Holder.Reference<T>> get(Identifier id) {
        BuiltInRegistries.bootstrap();
        return Optional.ofNullable(holders.get(id));
    }
    public Optional<Holder.Reference<T>> wrapAsHolder(T value) { return get(getKey(value)); }
    @Override public Iterator<T> iterator() {
        BuiltInRegistries.bootstrap();
        return List.copyOf(byId).iterator();
    }
}
