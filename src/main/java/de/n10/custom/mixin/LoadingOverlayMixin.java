package de.n10.custom.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.NativeImage;

import de.n10.custom.N10Combat;
import de.n10.custom.N10Config;
import de.n10.custom.N10Custom;
import de.n10.custom.N10Lang;
import de.n10.custom.N10PauseMenu;
import de.n10.custom.N10Style;
import de.n10.custom.N10Theme;

import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The loading screen: a dark gradient background, an accent glow, the N10 logo and a rainbow
 *  progress bar replace the vanilla logo and bar. The percentage and the credit are shown only
 *  during the fade-in. */
@Mixin(LoadingOverlay.class)
public abstract class LoadingOverlayMixin {

    @Unique private static final Identifier N10_LOGO = Identifier.fromNamespaceAndPath("n10custom", "loading_logo");
    // Size of the bundled logo texture; the drawn logo keeps this aspect ratio.
    @Unique private static final int LOGO_W = 875;
    @Unique private static final int LOGO_H = 256;
    /**
     * Static because registerTextures is static. It stays false when the file is missing or fails
     * to load; the logo is then skipped and the rest still draws.
     */
    @Unique private static boolean n10$logoReady;

    @Shadow @Final private boolean fadeIn;
    @Shadow private float currentProgress;
    @Shadow private long fadeOutStart;
    @Shadow private long fadeInStart;

    /** Register the N10 logo once the texture manager is up. */
    @Inject(method = "registerTextures", at = @At("TAIL"))
    private static void n10$registerLogo(TextureManager textures, CallbackInfo ci) {
        try (InputStream in = LoadingOverlayMixin.class.getResourceAsStream("/assets/n10custom/logo.png")) {
            // A missing resource means no logo and no log entry.
            if (in == null) return;
            textures.register(N10_LOGO, new DynamicTexture(() -> "n10 loading logo", NativeImage.read(in)));
            n10$logoReady = true;
        } catch (Exception e) {
            N10Custom.LOGGER.warn("Could not load the N10 loading logo", e);
        }
    }

    /** Suppresses the vanilla logo blit. */
    @WrapOperation(method = "extractRenderState", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blit(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIFFIIIIIII)V"))
    private void n10$noMojangLogo(GuiGraphicsExtractor g, RenderPipeline pipeline, Identifier atlas,
                                  int x0, int y0, float u, float v, int w, int h, int regionW, int regionH,
                                  int texW, int texH, int color, Operation<Void> original) {
        // This covers every blit with this signature in extractRenderState. When inactive, each
        // call passes through unchanged.
        if (!n10$active()) original.call(g, pipeline, atlas, x0, y0, u, v, w, h, regionW, regionH, texW, texH, color);
    }

    /** The background fill keeps its alpha but takes a dark N10 blue-grey. */
    @WrapOperation(method = "extractRenderState", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;fill(IIIII)V"))
    private void n10$darkBackground(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1,
                                    int color, Operation<Void> original) {
        // The top byte (alpha) is kept and only the RGB is replaced. For example, 0x80FFFFFF
        // becomes 0x800A0A0E.
        original.call(g, x0, y0, x1, y1, n10$active() ? (color & ~0xFFFFFF) | 0x0a0a0e : color);
    }

    /** The vanilla progress bar stays off - the rainbow bar covers the progress. */
    @Inject(method = "extractProgressBar", at = @At("HEAD"), cancellable = true)
    private void n10$noVanillaBar(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1,
                                  float alpha, CallbackInfo ci) {
        if (n10$active()) ci.cancel();
    }

    /** Draws the N10 screen: dark gradient, glow, the logo, the rainbow bar, the text. */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void n10$draw(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick,
                          CallbackInfo ci) {
        if (!n10$active()) return;

        long now = Util.getMillis();
        // Fade-in over half a second when fading in; once the fade-out has run for a second,
        // the screen fades out over the next second.
        float out = fadeOutStart > -1L ? (now - fadeOutStart) / 1000.0f : -1.0f;
        float in = fadeInStart > -1L ? (now - fadeInStart) / 500.0f : -1.0f;
        float alpha = out >= 1.0f ? 1.0f - Math.min(1.0f, out - 1.0f)
                : fadeIn ? Math.max(0.0f, Math.min(1.0f, in)) : 1.0f;
        // Near-invisible frames draw nothing at all. This includes fading in before fadeInStart is
        // set, where in = -1 gives alpha 0.
        if (alpha <= 0.01f) return;
        // The range is 0 to 255 and goes into the top byte of every color below.
        int a = Math.round(alpha * 255);

        int w = g.guiWidth();
        int h = g.guiHeight();
        g.fillGradient(0, 0, w, h, (a << 24) | 0x16161f, (a << 24) | 0x050508);

        long t = System.currentTimeMillis();
        int cy = Math.round(h * 0.4f); // logo line, above the bar
        // Glow behind the logo line: concentric accent-colored blocks, fading outwards.
        for (int i = 0; i < 6; i++) {
            int gw = w / 3 + i * w / 18;
            int gh = h / 10 + i * h / 40;
            // Ring alpha goes 14, 12, down to 4, times alpha, so the widest ring is faintest. The
            // rings overlap, so the centre adds up brightest.
            int col = (Math.round(alpha * (14 - i * 2)) << 24) | (N10Theme.accent() & 0xFFFFFF);
            g.fill(w / 2 - gw / 2, cy - gh / 2, w / 2 + gw / 2, cy + gh / 2, col);
        }
        // The bundled logo, scaled with its aspect ratio kept, with a slight bob.
        if (n10$logoReady) {
            // The height is 20% of the screen height, or the height at which the width would fill
            // 55% of the screen, whichever is smaller, but at least 20. For example, at 480x270
            // the options are 54 and 77, so lh = 54 and lw = 185.
            int lh = Math.max(20, Math.min(Math.round(h * 0.2f), Math.round(w * 0.55f * LOGO_H / LOGO_W)));
            int lw = Math.round(lh * LOGO_W / (float) LOGO_H);
            float bob = (float) Math.sin(t / 700.0) * 1.5f;
            g.pose().pushMatrix();
            g.pose().translate((w - lw) / 2.0f, cy - lh / 2.0f + bob);
            // The blit below draws at the native 875x256 size; this scale maps it onto lw x lh.
            g.pose().scale(lw / (float) LOGO_W, lh / (float) LOGO_H);
            g.blit(RenderPipelines.GUI_TEXTURED, N10_LOGO, 0, 0, 0.0f, 0.0f,
                    LOGO_W, LOGO_H, LOGO_W, LOGO_H, (a << 24) | 0xFFFFFF);
            g.pose().popMatrix();
        }

        // Rainbow bar: a rounded frame around a dark track, the fill with a bright leading edge.
        int bw = Math.min(Math.round(w * 0.5f), 280);
        int bh = 6;
        int bx = (w - bw) / 2;
        int by = Math.round(h * 0.72f);
        // Clamping keeps the fill inside the track even if progress leaves 0 to 1.
        float progress = Math.max(0.0f, Math.min(1.0f, currentProgress));
        N10Style.rounded(g, bx - 2, by - 2, bx + bw + 2, by + bh + 2, (a << 24) | 0x2e2e3a);
        N10Style.rounded(g, bx - 1, by - 1, bx + bw + 1, by + bh + 1, (a << 24) | 0x0c0c12);
        int fill = Math.round(bw * progress);
        // The hue shifts one degree every 6 ms, so the full cycle takes 2.16 s.
        int shift = (int) ((t / 6) % 360);
        for (int x = 0; x < fill; x++) {
            // One column per pixel. The hue spans the full circle across the whole bar width, not
            // just the filled part.
            int rgb = N10Combat.hsv((x * 360f / bw + shift) % 360f);
            g.fill(bx + x, by, bx + x + 1, by + bh, (a << 24) | rgb);
        }
        if (fill > 0) {
            // Soft white highlight on the fill and a glow at the leading edge.
            g.fill(bx, by, bx + fill, by + 2, (Math.round(alpha * 70) << 24) | 0xFFFFFF);
            // The edge glow covers at most 6 columns, with alpha from 150 down to 25. It stops at
            // the bar start when the fill is shorter.
            for (int i = 0; i < 6 && fill - i > 0; i++) {
                g.fill(bx + fill - i - 1, by, bx + fill - i, by + bh,
                        (Math.round(alpha * (150 - i * 25)) << 24) | 0xFFFFFF);
            }
        }

        if (fadeIn) {
            Font font = Minecraft.getInstance().font;
            // Uses the clamped progress, so the text stays between 0 % and 100 %.
            String pct = N10Lang.pick("Lädt … ", "Loading … ") + Math.round(progress * 100) + " %";
            g.text(font, pct, (w - font.width(pct)) / 2, by + bh + 6, (a << 24) | 0xd0d0dc, true);
            // The credit line at the bottom.
            String credit = N10PauseMenu.credit();
            g.text(font, credit, (w - font.width(credit)) / 2, h - 14, (a << 24) | 0x80808c, true);
        }
    }

    /** Whether the custom loading screen is turned on. */
    @Unique
    private static boolean n10$active() {
        N10Config c = N10Config.INSTANCE;
        return c.enabled && c.loadingScreen;
    }
}
