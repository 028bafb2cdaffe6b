// Stand-in for Minecraft's BlockState (plain; a block with property values, one shared instance each).
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }

    public Block getBlock() { return block; }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean is(Block b) { return block == b; }
    public boolean is(TagKey<Block> tag) { return tag.contains(BuiltInRegistries.BLOCK.getKey(block)); }
    public FluidState getFluidState() { return block.properties.fluid; }
    public MapColor getMapColor(BlockGetter level, BlockPos pos) { return block.properties.mapColor; }
    public boolean requiresCorrectToolForDrops() { return block.properties.requiresTool; }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.properties.destroyTime; }
    /**
     * Only a full cube or nothing, unlike Minecraft, where shapes such as slabs and fences are
     * partial.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.properties.collision ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    /**
     * Every face of a colliding block counts as sturdy, while Minecraft tests the face of the
     * block's actual support shape.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction side) { return block.properties.collision; }
    public int getLightEmission() { return hasProperty(BlockStateProperties.LIT) && !getValue(BlockStateProperties.LIT) ? 0 : block.properties.light; }

    public Collection<Property<?>> getProperties() { return values.keySet(); }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) values.get(p);
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p) || !p.getPossibleValues().contains(value)) throw new IllegalArgumentException(value + " is not a value of " + p);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return block.state(m);
    }

    /**
     * Prints the bare registry key, e.g. minecraft:stone, where Minecraft prints the block as
     * Block{minecraft:stone}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(block)));
        if (!values.isEmpty()) {
            b.append('[');
            values.forEach((p, v) -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append(p.getName()).append('=')
                    .append(v instanceof StringRepresentable r ? r.getSerializedName() : v));
            b.append(']');
        }
        return b.toString();
    }
}
