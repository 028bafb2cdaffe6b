// Stand-in for Minecraft's lightmap render state (plain; only what N10 Custom calls).
package net.minecraft.client.renderer.state;

public class LightmapRenderState {
    public float nightVisionEffectIntensity;
    public int nightVisionColor;
    public float brightness;

    @Override
    public String toString() {
        return String.format("[lightmap] brightness=%.2f nightVision=%.2f color=%08X", brightness, nightVisionEffectIntensity, nightVisionColor);
    }
}
