// Stand-in for Minecraft's MobEffect (plain; only what N10 Custom calls).
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

public class MobEffect {
    private final boolean beneficial;

    public MobEffect(boolean beneficial) { this.beneficial = beneficial; }

    public boolean isBeneficial() { return beneficial; }
    /**
     * A name made from the id, not from Minecraft's translation key.
     */
    public Component getDisplayName() { return Component.literal(Util.readableName(BuiltInRegistries.MOB_EFFECT.getKey(this).getPath())); }
}
