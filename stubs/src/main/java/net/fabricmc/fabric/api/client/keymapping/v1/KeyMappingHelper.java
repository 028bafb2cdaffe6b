// Stand-in for Fabric API's KeyMappingHelper (plain; only what N10 Custom calls); KeyMapping keeps its own registry.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    /**
     * Nothing is checked here, unlike Fabric API, which throws for a duplicate.
     */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) { return mapping; }
}
