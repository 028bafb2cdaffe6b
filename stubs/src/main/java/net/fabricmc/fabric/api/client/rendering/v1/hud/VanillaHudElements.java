// Stand-in for Fabric API's VanillaHudElements (plain; only the ids N10 Custom uses, in drawing order).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier MISC_OVERLAYS = id("misc_overlays");
    public static final Identifier CROSSHAIR = id("crosshair");
    public static final Identifier HOTBAR = id("hotbar");
    public static final Identifier ARMOR_BAR = id("armor_bar");
    public static final Identifier HEALTH_BAR = id("health_bar");
    public static final Identifier FOOD_BAR = id("food_bar");
    public static final Identifier MOB_EFFECTS = id("mob_effects");
    public static final Identifier CHAT = id("chat");

    private VanillaHudElements() {}

    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath("minecraft", path); }
}
