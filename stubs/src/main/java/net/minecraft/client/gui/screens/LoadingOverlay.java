// Stand-in for Minecraft's LoadingOverlay (plain: background, logo and progress bar, fading in and out; the
// stand-in's reload moves on a tenth with each frame drawn, so that what a frame shows does not hang on the clock).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

public class LoadingOverlay {
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("minecraft", "textures/gui/title/mojangstudios.png");
    private final boolean fadeIn;
    private float currentProgress;
    private long fadeOutStart = -1L;
    private long fadeInStart = -1L;
    private int frames;

    public LoadingOverlay(Minecraft minecraft, boolean fadeIn) { this.fadeIn = fadeIn; }

    /**
     * Does nothing; the real method registers the logo texture.
     */
    public static void registerTextures(TextureManager textures) {}

    /**
     * Takes the given progress directly, with none of the real overlay's smoothing toward the
     * reload's progress.
     */
    public boolean advance(float progress) {
        long now = Util.getMillis();
        currentProgress = Math.max(currentProgress, Math.min(1f, progress));
        if (currentProgress >= 1f && fadeOutStart == -1L) fadeOutStart = now;
        return fadeOutStart > -1L && now - fadeOutStart >= 2000L;
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long now = Util.getMillis();
        advance(++frames / 10f);
        if (fadeIn && fadeInStart == -1L) fadeInStart = now;
        float alpha = fadeOutStart > -1L ? 1f - Math.min(1f, Math.max(0f, (now - fadeOutStart - 1000L) / 1000f))
                : fadeIn ? Math.min(1f, (now - fadeInStart) / 500f) : 1f;
        int a = Math.round(alpha * 255) << 24, w = g.guiWidth(), h = g.guiHeight();
        // One fixed background color, where the real overlay follows the monochrome-logo option.
        g.fill(0, 0, w, h, a | 0x30303A);
        int lw = w / 2, lh = lw / 4;
        g.blit(RenderPipelines.GUI_TEXTURED, LOGO, (w - lw) / 2, h / 2 - lh, 0f, 0f, lw, lh, 256, 64, 256, 64, a | 0xFFFFFF);
        int by = h * 3 / 4;
        extractProgressBar(g, w / 4, by - 5, w * 3 / 4, by + 5, alpha);
    }

    private void extractProgressBar(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, float alpha) {
        int a = Math.round(alpha * 255) << 24, fill = Math.round((x1 - x0 - 4) * currentProgress);
        g.outline(x0, y0, x1 - x0, y1 - y0, a | 0xFFFFFF);
        g.fill(x0 + 2, y0 + 2, x0 + 2 + fill, y1 - 2, a | 0xFFFFFF);
    }
}
