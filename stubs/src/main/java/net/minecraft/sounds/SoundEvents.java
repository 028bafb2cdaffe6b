// Stand-in for Minecraft's SoundEvents (plain; only what N10 Custom calls).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only three of Minecraft's sounds exist here.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASEDRUM = register("block.note_block.basedrum");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = register("block.note_block.bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = register("block.note_block.pling");

    private SoundEvents() {}

    private static Holder.Reference<SoundEvent> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
    }
}
