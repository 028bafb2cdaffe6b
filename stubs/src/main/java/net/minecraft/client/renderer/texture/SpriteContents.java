// Stand-in for Minecraft's sprite contents (plain; only what N10 Custom calls): the sprite's image.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class SpriteContents {
    private final NativeImage originalImage;

    public SpriteContents(NativeImage image) { originalImage = image; }

    public int width() { return originalImage.getWidth(); }

    public int height() { return originalImage.getHeight(); }
}
