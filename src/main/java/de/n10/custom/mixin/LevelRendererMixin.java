/*
 * Reshapes the hit outline of the targeted block through three HEAD hooks on renderHitOutline,
 * each asking N10Look: the two argument hooks rewrite colour and line width before the vanilla
 * body uses them, and the inject can cancel the whole outline or submit a filled box first.
 */
package de.n10.custom.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import de.n10.custom.N10Look;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Block outline: hidden, coloured by style, its line width scaled and a translucent fill added. */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {

    @Inject(method = "renderHitOutline", at = @At("HEAD"), cancellable = true)
    private void n10$outline(PoseStack pose, SubmitNodeCollector collector, BlockPos pos, int color,
                             float lineWidth, CallbackInfo ci) {
        // Cancelling returns before the fill too, so a hidden outline never gets a fill.
        if (N10Look.outlineHidden()) { ci.cancel(); return; }
        // 0 means no fill.
        int fill = N10Look.fillColor();
        // The box reaches the collector ahead of the vanilla lines, with the same pose and block
        // position.
        if (fill != 0) collector.submitFilledBox(pose, pos, fill);
    }

    /**
     * color is the method's only int parameter, so ordinal 0 selects it.
     */
    @ModifyVariable(method = "renderHitOutline", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int n10$outlineColor(int color) {
        return N10Look.outlineColor(color);
    }

    /**
     * Likewise lineWidth is the only float parameter.
     */
    @ModifyVariable(method = "renderHitOutline", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float n10$outlineWidth(float lineWidth) {
        return N10Look.outlineWidth(lineWidth);
    }
}
