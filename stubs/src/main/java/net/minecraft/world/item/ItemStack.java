// Stand-in for Minecraft's ItemStack (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Util;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private static final String DAMAGE = "minecraft:damage";
    private static final Map<String, Integer> NEEDED_TIER = Map.of("iron_ore", 1, "diamond_ore", 2);
    private final Item item;
    private int count;
    private DataComponentMap components = new DataComponentMap();

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int n) { if (this != EMPTY) count = n; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { setCount(count - n); }
    /**
     * Read from the item only, while the game reads the stack's max stack size component.
     */
    public int getMaxStackSize() { return getItem().maxStackSize; }
    /**
     * The game raises rarity for enchanted stacks, but here it comes from the item alone.
     */
    public Rarity getRarity() { return getItem().rarity; }
    public DataComponentMap getComponents() { return components; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return tag.contains(BuiltInRegistries.ITEM.getKey(getItem())); }

    public ItemStack copy() { return copyWithCount(getCount()); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack s = new ItemStack(item, n);
        s.components = components.copy();
        return s;
    }
    public ItemStack split(int n) {
        ItemStack part = copyWithCount(Math.min(n, getCount()));
        shrink(part.getCount());
        return part;
    }

    public boolean isDamageableItem() { return getItem().maxDamage > 0; }
    public int getMaxDamage() { return getItem().maxDamage; }
    public int getDamageValue() { return components.getOrDefault(DAMAGE, 0); }
    public void setDamageValue(int damage) { if (this != EMPTY) components.set(DAMAGE, damage <= 0 ? null : Math.min(damage, getMaxDamage())); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    /** Green at full durability over yellow to red, as RGB. */
    public int getBarColor() {
        float left = Math.max(0f, (getMaxDamage() - getDamageValue()) / (float) Math.max(1, getMaxDamage()));
        return java.awt.Color.HSBtoRGB(left / 3f, 1f, 1f) & 0xFFFFFF;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        boolean kind = is(ItemTags.PICKAXES) && state.is(BlockTags.MINEABLE_WITH_PICKAXE)
                || is(ItemTags.AXES) && state.is(BlockTags.MINEABLE_WITH_AXE)
                || is(ItemTags.SHOVELS) && state.is(BlockTags.MINEABLE_WITH_SHOVEL)
                || is(ItemTags.HOES) && state.is(BlockTags.MINEABLE_WITH_HOE);
        String path = BuiltInRegistries.ITEM.getKey(getItem()).getPath();
        // The tier comes from the id prefix, and only iron and diamond ore need a tier here, so
        // every other block accepts any tool of the right kind, unlike the game, which uses the
        // tool component and needs-tool block tags.
        int tier = path.startsWith("netherite") ? 4 : path.startsWith("diamond") ? 3 : path.startsWith("iron") ? 2 : path.startsWith("stone") ? 1 : 0;
        return kind && tier >= NEEDED_TIER.getOrDefault(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath(), 0);
    }

    /** A readable English name from the id, e.g. "Diamond Pickaxe". */
    public Component getHoverName() {
        return Component.literal(Util.readableName(BuiltInRegistries.ITEM.getKey(getItem()).getPath()));
    }

    @Override public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
