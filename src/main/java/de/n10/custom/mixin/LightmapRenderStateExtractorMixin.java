/*
 * Lifts the lightmap toward full brightness by reading N10Look.fullbright() before each extract
 * and writing it into the state after vanilla. n10$applied keeps the last level seen, so a change
 * forces needsUpdate even when vanilla saw no reason to rebuild. A level of 0 or less leaves the
 * vanilla values as they are.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10Look;

import net.minecraft.client.renderer.LightmapRenderStateExtractor;
import net.minecraft.client.renderer.state.LightmapRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Fullbright: raises the night-vision intensity and brightness in the lightmap state to the
 *  fullbright level, without any potion effect. */
@Mixin(LightmapRenderStateExtractor.class)
public abstract class LightmapRenderStateExtractorMixin {

    @Shadow private boolean needsUpdate;

    @Unique private float n10$bright;
    @Unique private float n10$applied;

    @Inject(method = "extract", at = @At("HEAD"))
    private void n10$prepare(LightmapRenderState state, float partialTick, CallbackInfo ci) {
        n10$bright = N10Look.fullbright();
        // Force a lightmap update when the fullbright level changed.
        if (n10$bright != n10$applied) needsUpdate = true;
    }

    @Inject(method = "extract", at = @At("TAIL"))
    private void n10$fullbright(LightmapRenderState state, float partialTick, CallbackInfo ci) {
        // Stored before the early return, so dropping to 0 is recorded once and does not force an
        // update on every later frame.
        n10$applied = n10$bright;
        if (n10$bright <= 0.0f) return;

        // Math.max only raises: a stronger real night-vision effect is kept, while level 1.0 over
        // intensity 0.3 gives 1.0.
        state.nightVisionEffectIntensity = Math.max(state.nightVisionEffectIntensity, n10$bright);
        state.nightVisionColor = LightmapRenderStateExtractor.WHITE;
        state.brightness = Math.max(state.brightness, n10$bright);
    }
}
