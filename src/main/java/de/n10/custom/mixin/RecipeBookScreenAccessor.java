/*
 * Generated getter for the recipeBookComponent field of AbstractRecipeBookScreen, reached by
 * casting such a screen to this interface.
 */
package de.n10.custom.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The recipe-book component of a recipe-book screen. */
@Mixin(AbstractRecipeBookScreen.class)
public interface RecipeBookScreenAccessor {

    @Accessor("recipeBookComponent")
    RecipeBookComponent<?> n10$recipeBook();
}
