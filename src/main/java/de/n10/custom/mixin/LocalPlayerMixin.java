/*
 * Refuses LocalPlayer.drop, whether one item or the whole stack, while N10SlotLock reports the
 * selected hotbar slot as locked.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10SlotLock;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A locked selected hotbar slot is not dropped with the drop key. */
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {

    @Inject(method = "drop", at = @At("HEAD"), cancellable = true)
    private void n10$keepLocked(boolean fullStack, CallbackInfoReturnable<Boolean> cir) {
        // Returning false at HEAD cancels the method, so none of the vanilla drop runs; fullStack
        // is not looked at.
        if (N10SlotLock.selectedHotbarLocked()) cir.setReturnValue(false);
    }
}
