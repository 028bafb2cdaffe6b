// Stand-in for Minecraft's Items (plain; the items N10 Custom names plus a few to play with).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

public final class Items {
    public static final Item AIR = item("air");
    /**
     * These are plain items, not block items, so unlike in the game, using them places no block.
     */
    public static final Item STONE = item("stone");
    public static final Item COBBLESTONE = item("cobblestone");
    public static final Item STONE_BRICKS = item("stone_bricks");
    public static final Item STONE_SLAB = item("stone_slab");
    public static final Item DIRT = item("dirt");
    public static final Item GRASS_BLOCK = item("grass_block");
    public static final Item SAND = item("sand");
    public static final Item OAK_LOG = item("oak_log");
    public static final Item OAK_PLANKS = item("oak_planks");
    public static final Item OAK_LEAVES = item("oak_leaves");
    public static final Item WHITE_WOOL = item("white_wool");
    public static final Item GLOWSTONE = item("glowstone");
    public static final Item TORCH = item("torch");
    public static final Item COAL_ORE = item("coal_ore");
    public static final Item IRON_ORE = item("iron_ore");
    public static final Item DIAMOND_ORE = item("diamond_ore");
    public static final Item COMPOSTER = item("composter");
    public static final Item NOTE_BLOCK = item("note_block");
    public static final Item REDSTONE_LAMP = item("redstone_lamp");
    public static final Item CHEST = item("chest");
    public static final Item CRAFTING_TABLE = item("crafting_table");
    public static final Item FURNACE = item("furnace");
    public static final Item STONECUTTER = item("stonecutter");
    public static final Item SMITHING_TABLE = item("smithing_table");
    public static final Item OAK_SIGN = register("oak_sign", new Item.Properties().stacksTo(16));
    public static final Item STICK = item("stick");
    public static final Item COAL = item("coal");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item DIAMOND = item("diamond");
    public static final Item FLINT = item("flint");
    public static final Item NETHERITE_INGOT = item("netherite_ingot");
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = item("netherite_upgrade_smithing_template");
    public static final Item WHEAT_SEEDS = item("wheat_seeds");
    /**
     * Food items carry no food component here, unlike the game's.
     */
    public static final Item BREAD = item("bread");
    public static final Item APPLE = item("apple");
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties().rarity(Rarity.RARE));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties().rarity(Rarity.EPIC));
    public static final Item ARROW = item("arrow");
    public static final Item SPECTRAL_ARROW = item("spectral_arrow");
    public static final Item BOW = tool("bow", 384);
    public static final Item SHIELD = tool("shield", 336);
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item WATER_BUCKET = register("water_bucket", new Item.Properties().stacksTo(1));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item.Properties().stacksTo(1));
    public static final Item FLINT_AND_STEEL = tool("flint_and_steel", 64);
    /**
     * Tools get only durability here, while the game's also carry attack damage, attack speed and
     * mining speed.
     */
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", 59);
    public static final Item STONE_PICKAXE = tool("stone_pickaxe", 131);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", 250);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561);
    public static final Item IRON_AXE = tool("iron_axe", 250);
    public static final Item DIAMOND_AXE = tool("diamond_axe", 1561);
    public static final Item IRON_SHOVEL = tool("iron_shovel", 250);
    public static final Item DIAMOND_SHOVEL = tool("diamond_shovel", 1561);
    public static final Item IRON_HOE = tool("iron_hoe", 250);
    public static final Item IRON_SWORD = tool("iron_sword", 250);
    public static final Item DIAMOND_SWORD = tool("diamond_sword", 1561);
    public static final Item NETHERITE_PICKAXE = tool("netherite_pickaxe", 2031);
    public static final Item NETHERITE_SWORD = tool("netherite_sword", 2031);
    /**
     * Armor items get only durability here, with no equippable or armor attributes as in the game,
     * and LivingEntity's fixed table supplies their armor points.
     */
    public static final Item IRON_HELMET = tool("iron_helmet", 165);
    public static final Item IRON_CHESTPLATE = tool("iron_chestplate", 240);
    public static final Item DIAMOND_HELMET = tool("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = tool("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = tool("diamond_leggings", 495);
    public static final Item DIAMOND_BOOTS = tool("diamond_boots", 429);
    public static final Item PLAYER_HEAD = register("player_head", new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item KNOWLEDGE_BOOK = register("knowledge_book", new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
    public static final Item ZOMBIE_SPAWN_EGG = Registry.register(BuiltInRegistries.ITEM, "zombie_spawn_egg", new SpawnEggItem(EntityType.ZOMBIE, new Item.Properties()));
    public static final Item PIG_SPAWN_EGG = Registry.register(BuiltInRegistries.ITEM, "pig_spawn_egg", new SpawnEggItem(EntityType.PIG, new Item.Properties()));

    private Items() {}

    private static Item item(String id) { return register(id, new Item.Properties()); }
    private static Item tool(String id, int durability) { return register(id, new Item.Properties().durability(durability)); }
    private static Item register(String id, Item.Properties p) { return Registry.register(BuiltInRegistries.ITEM, id, new Item(p)); }
}
