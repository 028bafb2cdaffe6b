// Stand-in for Minecraft's SoundEvent (plain; only what N10 Custom and the stand-in call).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Minecraft's record also carries an optional fixed range.
 */
public record SoundEvent(Identifier location) {}
