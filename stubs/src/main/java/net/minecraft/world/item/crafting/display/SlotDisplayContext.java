// Stand-in for Minecraft's SlotDisplayContext (plain; only what N10 Custom calls).
package net.minecraft.world.item.crafting.display;

import java.util.Map;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;

public final class SlotDisplayContext {
    private SlotDisplayContext() {}

    /**
     * Stores only the level, unlike Minecraft, which adds fuel values and registries.
     */
    public static ContextMap fromLevel(Level level) { return new ContextMap(Map.of("level", level)); }
}
