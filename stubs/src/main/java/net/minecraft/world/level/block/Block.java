// Stand-in for Minecraft's Block (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public class Block implements ItemLike {
    public final Properties properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(Properties p) {
        properties = p;
        defaultState = state(p.defaults);
    }

    /** The one shared state for these property values. */
    public BlockState state(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(this, new LinkedHashMap<>(values)));
    }
    public BlockState defaultBlockState() { return defaultState; }
    /**
     * Matches the item by the block's own id; Minecraft maps some blocks to items of other ids,
     * such as wheat to wheat seeds.
     */
    @Override public Item asItem() { return BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this)).map(Holder::value).orElse(Items.AIR); }
    /**
     * Returns a literal readable name, where Minecraft returns a translatable component.
     */
    public MutableComponent getName() { return Component.literal(Util.readableName(BuiltInRegistries.BLOCK.getKey(this).getPath())); }
    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }

    public static class Properties {
        public MapColor mapColor = MapColor.NONE;
        public float destroyTime;
        public boolean requiresTool, collision = true;
        public int light;
        public FluidState fluid = FluidState.EMPTY;
        final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        /**
         * Sets only destroy time; Minecraft's strength(float) also sets explosion resistance.
         */
        public Properties strength(float time) { destroyTime = time; return this; }
        public Properties requiresCorrectToolForDrops() { requiresTool = true; return this; }
        public Properties lightLevel(int level) { light = level; return this; }
        public Properties noCollision() { collision = false; return this; }
        public Properties liquid() { fluid = FluidState.SOURCE; return noCollision(); }
        public <T extends Comparable<T>> Properties property(Property<T> p, T value) { defaults.put(p, value); return this; }
    }
}
