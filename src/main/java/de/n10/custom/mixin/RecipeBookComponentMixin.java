/*
 * Answers false from isVisibleAccordingToBookData before vanilla reads the book data, whenever the
 * mod is enabled and recipeBook is off. Otherwise the method runs unchanged. The config is read on
 * each call, so toggling the option applies at the next check.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10Config;

import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps the recipe book closed when it is turned off in the config. */
@Mixin(RecipeBookComponent.class)
public abstract class RecipeBookComponentMixin {

    @Inject(method = "isVisibleAccordingToBookData", at = @At("HEAD"), cancellable = true)
    private void n10$closed(CallbackInfoReturnable<Boolean> cir) {
        N10Config c = N10Config.INSTANCE;
        if (c.enabled && !c.recipeBook) cir.setReturnValue(false);
    }
}
