// Stand-in for Minecraft's dynamic texture (plain; only what N10 Custom calls): owns a NativeImage; upload()
// copies its pixels to what is shown (uploaded()).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;
    private NativeImage uploaded;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
        upload();
    }

    public NativeImage getPixels() { return pixels; }

    /**
     * Copies the pixels into a second NativeImage instead of a GPU texture, so uploaded() shows
     * only what the last upload saw.
     */
    public void upload() {
        uploaded = new NativeImage(pixels.getWidth(), pixels.getHeight(), false);
        for (int y = 0; y < pixels.getHeight(); y++)
            for (int x = 0; x < pixels.getWidth(); x++) uploaded.setPixel(x, y, pixels.getPixel(x, y));
    }

    public NativeImage uploaded() { return uploaded; }

    @Override
    public void close() { pixels.close(); uploaded.close(); }
}
