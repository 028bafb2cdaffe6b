// Stand-in for Minecraft's Attributes (plain; only what N10 Custom calls).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Attributes {
    /**
     * Default 0.1 here, the player's base speed, while the game's attribute default is 0.7.
     */
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.1);
    public static final Holder<Attribute> JUMP_STRENGTH = register("jump_strength", 0.42);

    private Attributes() {}

    private static Holder<Attribute> register(String id, double value) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, Identifier.withDefaultNamespace(id), new Attribute(value));
    }
}
