/*
 * Divides the swing duration in ticks by the configured swingSpeed after vanilla computes it, for
 * the local player only. Example: 6 ticks at speed 1.5 gives 4, and at 0.5 gives 12. Math.max
 * keeps at least 1 tick, and a speed of exactly 1 is skipped.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10Config;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Swing speed: scales the own swing duration (local players only). */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @Inject(method = "getCurrentSwingDuration", at = @At("RETURN"), cancellable = true)
    private void n10$swingDuration(CallbackInfoReturnable<Integer> cir) {
        N10Config c = N10Config.INSTANCE;
        if (c.enabled && c.swingSpeed != 1.0f && (Object) this instanceof LocalPlayer) {
            cir.setReturnValue(Math.max(1, Math.round(cir.getReturnValueI() / c.swingSpeed)));
        }
    }
}
