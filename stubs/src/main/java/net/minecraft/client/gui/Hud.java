// Stand-in for Minecraft's Hud (plain; only what N10 Custom calls).
package net.minecraft.client.gui;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;

public class Hud {
    public static Identifier getMobEffectSprite(Holder<MobEffect> effect) {
        Identifier id = effect.unwrapKey().orElseThrow().identifier();
        return Identifier.fromNamespaceAndPath(id.getNamespace(), "mob_effect/" + id.getPath());
    }
}
