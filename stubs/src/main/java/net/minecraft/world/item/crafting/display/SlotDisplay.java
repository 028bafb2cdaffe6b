// Stand-in for Minecraft's SlotDisplay (plain; what a recipe slot shows, resolved to stacks).
package net.minecraft.world.item.crafting.display;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;

/**
 * Every variant here ignores the context; Minecraft's tag and fuel slots read registries and fuel
 * values from it.
 */
public interface SlotDisplay {
    List<ItemStack> resolveForStacks(ContextMap context);

    record Empty() implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks(ContextMap context) { return List.of(); }
    }

    record ItemStackSlotDisplay(ItemStack stack) implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks(ContextMap context) { return List.of(stack.copy()); }
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        @Override public List<ItemStack> resolveForStacks(ContextMap context) {
            List<ItemStack> out = new ArrayList<>();
            for (SlotDisplay d : contents) out.addAll(d.resolveForStacks(context));
            return out;
        }
    }
}
