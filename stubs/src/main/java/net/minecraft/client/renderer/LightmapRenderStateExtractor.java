// Stand-in for Minecraft's lightmap state extraction (plain; only what N10 Custom calls): recomputes brightness
// (the gamma option) and night vision (the player's effect) when an update is due; tick() marks one due.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.world.effect.MobEffects;

public class LightmapRenderStateExtractor {
    public static final int WHITE = 0xFFFFFFFF;
    private static final int NIGHT_VISION = 0xFFB4C8FF;
    private boolean needsUpdate = true;

    public void tick() { needsUpdate = true; }

    public void extract(LightmapRenderState state, float partialTick) {
        if (!needsUpdate) return;
        needsUpdate = false;
        Minecraft mc = Minecraft.getInstance();
        state.nightVisionEffectIntensity = mc.player != null && mc.player.hasEffect(MobEffects.NIGHT_VISION) ? 1f : 0f;
        state.nightVisionColor = NIGHT_VISION;
        state.brightness = mc.options.gamma().get().floatValue();
    }
}
