/*
 * Changes first-person rendering by wrapping submitArmWithItem and renderItem each in a
 * pushPose/popPose pair. The transform for each is read per side from N10Config. The two flags
 * record whether HEAD pushed, so RETURN pops only then and the PoseStack stays balanced even if
 * the config changes between the two hooks. Swing and equip progress are rewritten as arguments
 * before the vanilla body runs, and the bare arm can be skipped.
 */
package de.n10.custom.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.n10.custom.N10Config;
import de.n10.custom.N10Look;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** First-person hand look: the arm and item transforms, the shield offset, the swing strength,
 *  and the no-equip animation. */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {

    /**
     * Reset at each HEAD and set only after a push, so a stale true from an earlier call cannot
     * cause an extra pop.
     */
    @Unique private boolean n10$armPushed;
    @Unique private boolean n10$itemPushed;

    /** Position, rotation and scale on a PoseStack, mirrored to the left side. */
    @Unique
    private static void n10$transform(PoseStack pose, float sign, float x, float y, float z,
                                      float rx, float ry, float rz, float scale) {
        // Translate first, then rotate X, Y, Z, then scale, so the offset is not shrunk by the
        // scale. The sign flips x, ry and rz but not rx, mirroring the setting: x = 0.2 becomes
        // -0.2 when the sign is -1.
        pose.translate(x * sign, y, z);
        pose.mulPose(Axis.XP.rotationDegrees(rx));
        pose.mulPose(Axis.YP.rotationDegrees(ry * sign));
        pose.mulPose(Axis.ZP.rotationDegrees(rz * sign));
        pose.scale(scale, scale, scale);
    }

    /** Position, rotation and scale for the hand/arm with its item, taken from the config of the
     *  side it is drawn on. */
    @Inject(method = "submitArmWithItem", at = @At("HEAD"))
    private void n10$armTransform(AbstractClientPlayer player, float partialTick, float pitch,
            InteractionHand hand, float swingProgress, ItemStack stack, float equipProgress,
            PoseStack pose, SubmitNodeCollector collector, int light, CallbackInfo ci) {
        N10Config c = N10Config.INSTANCE;
        n10$armPushed = false;
        if (!c.enabled) return;

        // The off hand uses the opposite of the main arm, so a left-handed player's main hand
        // takes the left-side config.
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND
                ? player.getMainArm() : player.getMainArm().getOpposite();
        boolean leftSide = arm == HumanoidArm.LEFT;
        N10Config.Hand h = c.forSide(leftSide);

        pose.pushPose();
        // Set right after the push so n10$armRestore pops exactly this push.
        n10$armPushed = true;
        n10$transform(pose, c.mirrorSign(leftSide), h.x, h.y, h.z, h.rotX, h.rotY, h.rotZ, h.scale);
        // Shields get an extra vertical offset.
        if (stack.is(Items.SHIELD)) {
            // Applied after the hand transform, so the offset acts in the transformed, scaled
            // space and moves the shield along -Y.
            pose.translate(0.0f, -N10Look.shieldOffset(), 0.0f);
        }
    }

    @Inject(method = "submitArmWithItem", at = @At("RETURN"))
    private void n10$armRestore(AbstractClientPlayer player, float partialTick, float pitch,
            InteractionHand hand, float swingProgress, ItemStack stack, float equipProgress,
            PoseStack pose, SubmitNodeCollector collector, int light, CallbackInfo ci) {
        // Undoes only the push made at HEAD; vanilla's own push/pop pairs inside the method stay
        // matched.
        if (n10$armPushed) { pose.popPose(); n10$armPushed = false; }
    }

    /** The swing strength: scales the vanilla swing progress, capped at 1. */
    @ModifyVariable(method = "submitArmWithItem", at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private float n10$swingStrength(float swingProgress) {
        N10Config c = N10Config.INSTANCE;
        // Ordinal 2 counts float parameters only (partialTick, pitch, swingProgress). Example with
        // strength 2: progress 0.4 gives 0.8, and 0.6 gives 1.2, capped to 1.0.
        return !c.enabled ? swingProgress : Math.min(1.0f, swingProgress * c.swingStrength);
    }

    /** No-equip animation: with the value 0 the drop/raise animation stays off after a switch. */
    @ModifyVariable(method = "submitArmWithItem", at = @At("HEAD"), argsOnly = true, ordinal = 3)
    private float n10$equipProgress(float equipProgress) {
        N10Config c = N10Config.INSTANCE;
        // Ordinal 3 is the fourth float parameter, equipProgress; the vanilla value is kept unless
        // the option is on.
        return c.enabled && c.noEquipAnimation ? 0.0f : equipProgress;
    }

    /** Hide the bare arm. */
    @Inject(method = "renderPlayerArm", at = @At("HEAD"), cancellable = true)
    private void n10$hideArm(PoseStack pose, SubmitNodeCollector collector, int light,
                             float equipProgress, float swingProgress, HumanoidArm arm, CallbackInfo ci) {
        N10Config c = N10Config.INSTANCE;
        // Cancelling at HEAD skips the whole vanilla arm render for that call.
        if (c.enabled && c.hideArm) ci.cancel();
    }

    /** Item transform in first-person view. */
    @Inject(method = "renderItem", at = @At("HEAD"))
    private void n10$itemTransform(LivingEntity entity, ItemStack stack, ItemDisplayContext context,
            PoseStack pose, SubmitNodeCollector collector, int light, CallbackInfo ci) {
        N10Config c = N10Config.INSTANCE;
        n10$itemPushed = false;
        // Only first-person contexts change, and no push happens otherwise, so renderItem keeps
        // its vanilla transforms elsewhere.
        if (!c.enabled || !context.firstPerson()) return;

        // The side comes from the display context here, not from the player's main arm as in
        // n10$armTransform.
        boolean leftSide = context.leftHand();
        N10Config.Hand h = c.forSide(leftSide);
        pose.pushPose();
        n10$itemPushed = true;
        n10$transform(pose, c.mirrorSign(leftSide),
                h.itemX, h.itemY, h.itemZ, h.itemRotX, h.itemRotY, h.itemRotZ, h.itemScale);
    }

    @Inject(method = "renderItem", at = @At("RETURN"))
    private void n10$itemRestore(LivingEntity entity, ItemStack stack, ItemDisplayContext context,
            PoseStack pose, SubmitNodeCollector collector, int light, CallbackInfo ci) {
        if (n10$itemPushed) { pose.popPose(); n10$itemPushed = false; }
    }
}
