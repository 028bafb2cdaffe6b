// Stand-in for Minecraft's BlockTags (plain; membership decided from block ids).
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.world.level.block.Block;

/**
 * Tags here test id names against fixed rules, not tag data files, so many blocks Minecraft lists
 * are missing.
 */
public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.of("mineable/pickaxe", p -> p.endsWith("_ore")
            || Set.of("stone", "cobblestone", "bedrock", "spawner", "furnace", "glowstone", "redstone_lamp", "dispenser", "hopper").contains(p));
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.of("mineable/axe", p -> p.endsWith("_log") || p.endsWith("_planks")
            || p.endsWith("_sign") || Set.of("composter", "note_block", "chest", "crafting_table").contains(p));
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.of("mineable/shovel", Set.of("dirt", "grass_block", "sand", "gravel")::contains);
    public static final TagKey<Block> MINEABLE_WITH_HOE = TagKey.of("mineable/hoe", p -> p.endsWith("_leaves"));
    public static final TagKey<Block> LEAVES = TagKey.of("leaves", p -> p.endsWith("_leaves"));
    public static final TagKey<Block> WOOL = TagKey.of("wool", p -> p.endsWith("_wool"));

    private BlockTags() {}
}
