// Stand-in for Minecraft's entity overlay texture (plain; only what N10 Custom calls): 16x16, rows 0-7 are the red
// hurt flash.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class OverlayTexture {
    private final DynamicTexture texture;

    public OverlayTexture() {
        NativeImage image = new NativeImage(16, 16, false);
        // Rows 8 to 15 stay blank here; Minecraft fills them white with alpha fading across x.
        image.fillRect(0, 0, 16, 8, 0xB2FF0000);
        texture = new DynamicTexture(() -> "overlay", image);
    }

    public int hurtColor() { return texture.uploaded().getPixel(0, 0); }
}
