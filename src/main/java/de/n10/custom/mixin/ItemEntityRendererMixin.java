/*
 * While the mod and its itemPhysics option are on, every rotation that ItemEntityRenderer.submit
 * applies through PoseStack.mulPose is swapped for a fixed 90° tilt about X; otherwise the
 * original rotation passes through.
 */
package de.n10.custom.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.n10.custom.N10Config;

import net.minecraft.client.renderer.entity.ItemEntityRenderer;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Item physics: dropped items lie flat instead of spinning upright. */
@Mixin(ItemEntityRenderer.class)
public abstract class ItemEntityRendererMixin {

    /**
     * No ordinal is given, so every mulPose call in submit is wrapped and each receives the same
     * tilt.
     */
    @WrapOperation(method = "submit", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/PoseStack;mulPose(Lorg/joml/Quaternionf;)V"))
    private void n10$lieFlat(PoseStack pose, Quaternionf spin, Operation<Void> original) {
        // INSTANCE is read on every call, so a changed setting shows on the next rendered item.
        N10Config c = N10Config.INSTANCE;
        // Tipped 90° about X, the item lies on the ground; the spin is dropped.
        original.call(pose, c.enabled && c.itemPhysics ? Axis.XP.rotationDegrees(90.0f) : spin);
    }
}
