// Stand-in for Minecraft's ContextMap (plain; only what N10 Custom calls).
package net.minecraft.util.context;

import java.util.Map;

/**
 * Keyed by strings, where Minecraft's uses ContextKey objects.
 */
public final class ContextMap {
    private final Map<String, Object> values;

    public ContextMap(Map<String, Object> values) { this.values = Map.copyOf(values); }

    @Override public String toString() { return "ContextMap" + values.keySet(); }
}
