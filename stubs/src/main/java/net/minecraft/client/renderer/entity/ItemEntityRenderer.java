// Stand-in for Minecraft's item-entity renderer (plain): places a dropped item at its position, spinning about
// the vertical axis with its age, and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;

public class ItemEntityRenderer {
    public void submit(ItemEntity entity, float partialTick, PoseStack pose, SubmitNodeCollector collector) {
        pose.pushPose();
        pose.translate((float) entity.getX(), (float) entity.getY(), (float) entity.getZ());
        // Only spins here; Minecraft also bobs the item up and down with its age.
        pose.mulPose(Axis.YP.rotationDegrees((entity.tickCount + partialTick) * 9f));
        collector.submit("item-entity " + BuiltInRegistries.ITEM.getKey(entity.getItem().getItem()).getPath(), pose);
        pose.popPose();
    }
}
