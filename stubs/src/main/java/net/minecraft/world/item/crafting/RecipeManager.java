// Stand-in for Minecraft's RecipeManager (plain; the recipes of the stand-in's vanilla data pack).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.repository.ServerPacksSource;

/**
 * Loads once, at construction, from the vanilla pack only; Minecraft fills its manager on each
 * data reload from every enabled pack and logs bad files.
 */
public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /** Reads every data/minecraft/recipe/*.json of the vanilla pack; broken files are skipped. */
    public RecipeManager() {
        try (VanillaPackResources pack = ServerPacksSource.createVanillaPackSource()) {
            pack.listResources(PackType.SERVER_DATA, "minecraft", "recipe", (id, supplier) -> {
                try (InputStream in = supplier.get()) {
                    Recipe.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).result()
                            .ifPresent(r -> recipes.add(new RecipeHolder<>(ResourceKey.create("recipe", Identifier.fromNamespaceAndPath(id.getNamespace(),
                                    id.getPath().replaceFirst("^recipe/", "").replaceFirst("\\.json$", ""))), r)));
                } catch (Exception ignored) {
                }
            });
        }
    }

    public Collection<RecipeHolder<?>> getRecipes() { return List.copyOf(recipes); }
}
