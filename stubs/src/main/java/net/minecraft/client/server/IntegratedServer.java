// Stand-in for Minecraft's IntegratedServer (plain; the world's name and its recipes).
package net.minecraft.client.server;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final WorldData worldData;
    private RecipeManager recipes;

    public IntegratedServer(String levelName) { worldData = () -> levelName; }

    public WorldData getWorldData() { return worldData; }
    /**
     * Built on first call from vanilla data only, unlike Minecraft's reloaded data packs.
     */
    public RecipeManager getRecipeManager() {
        if (recipes == null) recipes = new RecipeManager();
        return recipes;
    }
}
