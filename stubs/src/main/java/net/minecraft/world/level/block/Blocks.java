// Stand-in for Minecraft's Blocks (plain; the blocks N10 Custom names plus the flat world's and a few to look at).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", p().noCollision());
    public static final Block STONE = register("stone", p().mapColor(MapColor.STONE).strength(1.5f).requiresCorrectToolForDrops());
    public static final Block COBBLESTONE = register("cobblestone", p().mapColor(MapColor.STONE).strength(2f).requiresCorrectToolForDrops());
    public static final Block BEDROCK = register("bedrock", p().mapColor(MapColor.STONE).strength(-1f));
    public static final Block DIRT = register("dirt", p().mapColor(MapColor.DIRT).strength(0.5f));
    public static final Block GRASS_BLOCK = register("grass_block", p().mapColor(MapColor.GRASS).strength(0.6f));
    public static final Block SAND = register("sand", p().mapColor(MapColor.SAND).strength(0.5f));
    /**
     * Water and lava have no level property here, unlike Minecraft's fluid blocks.
     */
    public static final Block WATER = register("water", p().mapColor(MapColor.WATER).strength(100f).liquid());
    public static final Block LAVA = register("lava", p().mapColor(MapColor.FIRE).strength(100f).liquid().lightLevel(15));
    public static final Block OAK_LOG = register("oak_log", p().mapColor(MapColor.WOOD).strength(2f));
    public static final Block OAK_PLANKS = register("oak_planks", p().mapColor(MapColor.WOOD).strength(2f));
    public static final Block OAK_LEAVES = register("oak_leaves", p().mapColor(MapColor.PLANT).strength(0.2f));
    public static final Block WHITE_WOOL = register("white_wool", p().mapColor(MapColor.WOOL).strength(0.8f));
    public static final Block GLOWSTONE = register("glowstone", p().mapColor(MapColor.SAND).strength(0.3f).lightLevel(15));
    public static final Block TORCH = register("torch", p().noCollision().lightLevel(14));
    public static final Block COAL_ORE = register("coal_ore", p().mapColor(MapColor.STONE).strength(3f).requiresCorrectToolForDrops());
    public static final Block IRON_ORE = register("iron_ore", p().mapColor(MapColor.STONE).strength(3f).requiresCorrectToolForDrops());
    public static final Block DIAMOND_ORE = register("diamond_ore", p().mapColor(MapColor.STONE).strength(3f).requiresCorrectToolForDrops());
    public static final Block COMPOSTER = register("composter", p().mapColor(MapColor.WOOD).strength(0.6f).property(BlockStateProperties.LEVEL_COMPOSTER, 0));
    public static final Block NOTE_BLOCK = register("note_block", p().mapColor(MapColor.WOOD).strength(0.8f)
            .property(BlockStateProperties.NOTEBLOCK_INSTRUMENT, NoteBlockInstrument.HARP).property(BlockStateProperties.NOTE, 0).property(BlockStateProperties.POWERED, false));
    /**
     * Emits 15 in every state here; Minecraft's lamp gives light only while LIT is true.
     */
    public static final Block REDSTONE_LAMP = register("redstone_lamp", p().mapColor(MapColor.GOLD).strength(0.3f).lightLevel(15).property(BlockStateProperties.LIT, false));
    /**
     * Only the power level is defined; Minecraft's wire also has four side-connection properties.
     */
    public static final Block REDSTONE_WIRE = register("redstone_wire", p().noCollision().property(BlockStateProperties.POWER, 0));
    /**
     * Has no face or facing property, unlike Minecraft's lever.
     */
    public static final Block LEVER = register("lever", p().noCollision().strength(0.5f).property(BlockStateProperties.POWERED, false));
    public static final Block WHEAT = register("wheat", p().mapColor(MapColor.PLANT).noCollision().property(BlockStateProperties.AGE_7, 0));
    public static final Block CHEST = register("chest", p().mapColor(MapColor.WOOD).strength(2.5f));
    public static final Block CRAFTING_TABLE = register("crafting_table", p().mapColor(MapColor.WOOD).strength(2.5f));
    /**
     * Emits 13 even when unlit and has no facing property, unlike Minecraft's furnace, which glows
     * only while lit.
     */
    public static final Block FURNACE = register("furnace", p().mapColor(MapColor.STONE).strength(3.5f).requiresCorrectToolForDrops().lightLevel(13).property(BlockStateProperties.LIT, false));
    public static final Block OAK_SIGN = register("oak_sign", p().mapColor(MapColor.WOOD).noCollision().strength(1f).property(BlockStateProperties.ROTATION_16, 0));
    public static final Block SPAWNER = register("spawner", p().mapColor(MapColor.STONE).strength(5f).requiresCorrectToolForDrops());
    public static final Block COBWEB = register("cobweb", p().mapColor(MapColor.WOOL).noCollision().strength(4f).requiresCorrectToolForDrops());
    public static final Block FIRE = register("fire", p().mapColor(MapColor.FIRE).noCollision().lightLevel(15));
    public static final Block SOUL_FIRE = register("soul_fire", p().mapColor(MapColor.WATER).noCollision().lightLevel(10));

    private Blocks() {}

    private static Block.Properties p() { return new Block.Properties(); }
    private static Block register(String id, Block.Properties p) { return Registry.register(BuiltInRegistries.BLOCK, id, new Block(p)); }
}
