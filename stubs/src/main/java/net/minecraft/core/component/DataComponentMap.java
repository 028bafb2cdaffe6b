// Stand-in for Minecraft's DataComponentMap (plain; only what N10 Custom and the stand-in call).
package net.minecraft.core.component;

import java.util.Map;
import java.util.TreeMap;

public final class DataComponentMap {
    /**
     * Keys are plain strings here; Minecraft keys components by DataComponentType.
     */
    private final Map<String, Object> values = new TreeMap<>();

    public DataComponentMap copy() {
        DataComponentMap c = new DataComponentMap();
        c.values.putAll(values);
        return c;
    }
    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(String key, T fallback) { return (T) values.getOrDefault(key, fallback); }
    public void set(String key, Object value) {
        if (value == null) values.remove(key); else values.put(key, value);
    }

    @Override public boolean equals(Object o) { return o instanceof DataComponentMap m && m.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
