// Stand-in for Minecraft's SpawnEggItem (plain; only what N10 Custom calls).
package net.minecraft.world.item;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private final EntityType<?> type;

    public SpawnEggItem(EntityType<?> type, Properties p) {
        super(p);
        this.type = type;
    }

    public static Optional<Holder<Item>> byId(EntityType<?> type) {
        for (Item i : BuiltInRegistries.ITEM) {
            if (i instanceof SpawnEggItem egg && egg.type == type) return BuiltInRegistries.ITEM.wrapAsHolder(i).map(h -> h);
        }
        return Optional.empty();
    }
}
