/*
 * Changes how the on-fire screen overlay is drawn. The head hook either cancels the fire
 * submission or pushes a pose and shifts it down by a configured offset, and the return hook pops
 * that pose again. The two hooks share a static flag, so the pop happens only when the head hook
 * actually pushed.
 */
package de.n10.custom.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import de.n10.custom.N10Look;

import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ScreenEffectRenderer.class)
public abstract class ScreenEffectRendererMixin {
	@Unique
	private static boolean n10$pushed;

	@Inject(method = "submitFire", at = @At("HEAD"), cancellable = true)
	private static void n10$lowFire(final PoseStack pose, final SubmitNodeCollector collector, final TextureAtlasSprite sprite,
				final CallbackInfo ci) {
		if (N10Look.hideFire()) {
			ci.cancel();
			return;
		}
		final float lower = N10Look.fireOffset();
		// A zero or negative offset pushes nothing and leaves the pose stack untouched; the flag
		// tells the return hook whether a matching pop is owed.
		n10$pushed = lower > 0.0F;
		if (n10$pushed) {
			pose.pushPose();
			pose.translate(0.0F, -lower, 0.0F);
		}
	}

	@Inject(method = "submitFire", at = @At("RETURN"))
	private static void n10$restore(final PoseStack pose, final SubmitNodeCollector collector, final TextureAtlasSprite sprite,
				final CallbackInfo ci) {
		if (n10$pushed) {
			pose.popPose();
			n10$pushed = false;
		}
	}
}
