// Stand-in for Minecraft's screen effect renderer (plain; only what N10 Custom calls): the fire overlay.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public final class ScreenEffectRenderer {
    private ScreenEffectRenderer() {}

    public static void submitFire(PoseStack pose, SubmitNodeCollector collector, TextureAtlasSprite sprite) {
        // The sprite is ignored here; Minecraft textures the fire overlay with it.
        collector.submit("fire", pose);
    }
}
