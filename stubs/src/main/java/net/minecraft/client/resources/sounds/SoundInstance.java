// Stand-in for Minecraft's sound instance (plain; only what N10 Custom calls).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    Identifier getIdentifier();
}
