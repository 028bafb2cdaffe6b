// Stand-in for Minecraft's Item (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    final int maxStackSize, maxDamage;
    final Rarity rarity;

    public Item(Properties p) {
        // Durability wins over stacksTo in either call order; Minecraft's durability sets size 1
        // when called.
        maxStackSize = p.maxDamage > 0 ? 1 : p.stack;
        maxDamage = p.maxDamage;
        rarity = p.rarity;
    }

    @Override public Item asItem() { return this; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private int stack = 64, maxDamage;
        private Rarity rarity = Rarity.COMMON;

        public Properties stacksTo(int n) { stack = n; return this; }
        public Properties durability(int n) { maxDamage = n; return this; }
        public Properties rarity(Rarity r) { rarity = r; return this; }
    }
}
