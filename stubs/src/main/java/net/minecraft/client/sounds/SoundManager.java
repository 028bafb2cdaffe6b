// Stand-in for Minecraft's sound manager (plain; only what N10 Custom calls): prints what is played.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /**
     * Prints the identifier instead of playing audio.
     */
    public void play(SoundInstance sound) { System.out.println("[sound] " + sound.getIdentifier()); }
}
