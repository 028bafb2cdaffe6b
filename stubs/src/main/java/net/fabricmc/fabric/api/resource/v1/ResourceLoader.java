// Stand-in for Fabric API's ResourceLoader (plain; only what N10 Custom calls): built-in packs become available packs.
package net.fabricmc.fabric.api.resource.v1;

import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ResourceLoader {
    private ResourceLoader() {}

    /**
     * This always returns true, and the container and activation type are ignored, unlike Fabric
     * API.
     */
    public static boolean registerBuiltinPack(Identifier id, ModContainer container, Component displayName, PackActivationType activationType) {
        Minecraft.getInstance().getResourcePackRepository().addAvailable(id.toString(), displayName);
        return true;
    }
}
