// Stand-in for Minecraft's simple sound instance (plain; only what N10 Custom calls).
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(Identifier getIdentifier) implements SoundInstance {
    /**
     * The pitch is dropped here; Minecraft keeps it on the sound instance.
     */
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return new SimpleSoundInstance(sound.value().location()); }
}
