// Stand-in for Minecraft's ItemTags (plain; membership decided from item ids).
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.world.item.Item;

/**
 * Ids are matched by suffix or a fixed set rather than tag data files.
 */
public final class ItemTags {
    public static final TagKey<Item> PICKAXES = TagKey.of("pickaxes", p -> p.endsWith("_pickaxe"));
    public static final TagKey<Item> AXES = TagKey.of("axes", p -> p.endsWith("_axe") && !p.endsWith("_pickaxe"));
    public static final TagKey<Item> SHOVELS = TagKey.of("shovels", p -> p.endsWith("_shovel"));
    public static final TagKey<Item> HOES = TagKey.of("hoes", p -> p.endsWith("_hoe"));
    public static final TagKey<Item> SWORDS = TagKey.of("swords", p -> p.endsWith("_sword"));
    public static final TagKey<Item> ARROWS = TagKey.of("arrows", Set.of("arrow", "spectral_arrow", "tipped_arrow")::contains);

    private ItemTags() {}
}
