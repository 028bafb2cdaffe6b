// Stand-in for Minecraft's first-person hand renderer (plain; only what N10 Custom calls): places each hand by
// its side, swing and equip progress and submits the bare arm (empty main hand) or the held item.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final ItemStack[] shown = {ItemStack.EMPTY, ItemStack.EMPTY};
    private final float[] equip = new float[2];

    public float equipProgress(InteractionHand hand, ItemStack stack) {
        int i = hand.ordinal();
        equip[i] = stack.getItem() != shown[i].getItem() ? 1f : Math.max(0f, equip[i] - 0.5f);
        shown[i] = stack;
        return equip[i];
    }

    public void submitArmWithItem(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand, float swingProgress,
            ItemStack stack, float equipProgress, PoseStack pose, SubmitNodeCollector collector, int light) {
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
        boolean right = arm == HumanoidArm.RIGHT;
        pose.pushPose();
        pose.translate(right ? 0.5f : -0.5f, -0.5f - 0.6f * equipProgress, -1f);
        pose.mulPose(Axis.XP.rotationDegrees(-90f * swingProgress));
        if (!stack.isEmpty())
            renderItem(player, stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, pose, collector, light);
        else if (hand == InteractionHand.MAIN_HAND) renderPlayerArm(pose, collector, light, equipProgress, swingProgress, arm);
        pose.popPose();
    }

    private void renderPlayerArm(PoseStack pose, SubmitNodeCollector collector, int light, float equipProgress, float swingProgress, HumanoidArm arm) {
        // Submits only a label with the pose and ignores light, equip and swing; Minecraft draws
        // the arm model.
        collector.submit("arm " + arm.name().toLowerCase(), pose);
    }

    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, PoseStack pose, SubmitNodeCollector collector, int light) {
        collector.submit("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + " " + context.name().toLowerCase(), pose);
    }
}
