// Stand-in for Minecraft's game renderer (plain; only what N10 Custom calls): holds the camera, overlay texture,
// lightmap, hand, item-entity and outline renderers; extract3d runs the 3D part of a frame and returns one printable line per value.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private static final int FULL_LIGHT = 0xF000F0, OUTLINE = 0x66000000;
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final OverlayTexture overlayTexture = new OverlayTexture();
    private final LightmapRenderStateExtractor lightmap = new LightmapRenderStateExtractor();
    private final LightmapRenderState lightmapState = new LightmapRenderState();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final LevelRenderer levelRenderer = new LevelRenderer();
    private final ItemEntityRenderer itemEntityRenderer = new ItemEntityRenderer();
    private final Deque<Long> frames = new ArrayDeque<>();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public Camera mainCamera() { return mainCamera; }

    public OverlayTexture overlayTexture() { return overlayTexture; }

    public void tick() {
        lightmap.tick();
        pick();
    }

    /** The first entity (other than the player) along the view before the targeted block, else that block. */
    public void pick() {
        var player = minecraft.player;
        // Reach is a fixed 5 blocks here; Minecraft uses the player's interaction ranges.
        minecraft.hitResult = player == null ? null : player.pick(5, 1f, false);
        if (player == null) return;
        Vec3 eye = player.getEyePosition(), dir = player.getViewVector(1f);
        double reach = minecraft.hitResult.getType() == HitResult.Type.MISS ? 5 : eye.distanceTo(minecraft.hitResult.getLocation());
        // Steps along the view every 0.05 blocks and tests only living entities against a fixed
        // 0.3 half-width column up to their height; Minecraft intersects the ray with the bounding
        // boxes of pickable entities.
        for (double d = 0; d < reach; d += 0.05)
            for (Entity e : minecraft.level.entitiesForRendering()) {
                Vec3 p = eye.add(dir.x * d - e.getX(), dir.y * d - e.getY(), dir.z * d - e.getZ());
                if (e != player && e instanceof LivingEntity && Math.abs(p.x) <= 0.3 && Math.abs(p.z) <= 0.3 && p.y >= 0 && p.y <= e.getBbHeight()) {
                    minecraft.hitResult = new EntityHitResult(e);
                    return;
                }
            }
    }

    public int fps() { return frames.size(); }

    public List<String> extract3d(float partialTick) {
        long now = System.currentTimeMillis();
        frames.add(now);
        while (frames.peek() < now - 1000) frames.poll();
        lightmap.extract(lightmapState, partialTick);
        List<String> lines = new ArrayList<>(List.of(lightmapState.toString(), String.format("[hurt-flash] %08X", overlayTexture.hurtColor())));
        var player = minecraft.player;
        if (player == null) return lines;
        var collector = new SubmitNodeCollector();
        var pose = new PoseStack();
        for (Entity e : minecraft.level.entitiesForRendering()) {
            if (e instanceof LivingEntity le) lines.add("[swing] " + e.getName().getString() + " duration=" + le.getCurrentSwingDuration());
            else if (e instanceof ItemEntity item) itemEntityRenderer.submit(item, partialTick, pose, collector);
        }
        if (minecraft.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK)
            levelRenderer.renderHitOutline(pose, collector, hit.getBlockPos(), OUTLINE, 1f);
        for (InteractionHand hand : InteractionHand.values()) {
            boolean main = hand == InteractionHand.MAIN_HAND;
            ItemStack stack = main ? player.getMainHandItem() : player.getOffhandItem();
            itemInHandRenderer.submitArmWithItem(player, partialTick, player.getXRot(), hand, player.swingingArm == hand ? player.getAttackAnim(partialTick) : 0f, stack,
                    itemInHandRenderer.equipProgress(hand, stack), pose, collector, FULL_LIGHT);
        }
        if (player.isOnFire())
            ScreenEffectRenderer.submitFire(pose, collector, minecraft.getModelManager().getBlockStateModelSet().get(Blocks.FIRE.defaultBlockState()).particleMaterial().sprite());
        lines.addAll(collector.lines());
        return lines;
    }
}
