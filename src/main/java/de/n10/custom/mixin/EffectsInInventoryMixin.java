/*
 * Makes EffectsInInventory.canSeeEffects answer false whenever
 * N10ContainerUI.hideInventoryEffects() is true, so the effect list beside the container is not
 * drawn; otherwise the vanilla check decides.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10ContainerUI;

import net.minecraft.client.gui.screens.inventory.EffectsInInventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The status effects beside the inventory stay hidden while they would cover the recipe panel or the command buttons. */
@Mixin(EffectsInInventory.class)
public abstract class EffectsInInventoryMixin {

    @Inject(method = "canSeeEffects", at = @At("HEAD"), cancellable = true)
    private void n10$hide(CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value at HEAD cancels the method, so the vanilla space check is
        // skipped.
        if (N10ContainerUI.hideInventoryEffects()) cir.setReturnValue(false);
    }
}
