package de.n10.custom;

import com.mojang.blaze3d.platform.NativeImage;

import de.n10.custom.mixin.OverlayTextureAccessor;

import java.util.ArrayDeque;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * Combat helpers: the mouse-click rate display (CPS) for the HUD, the
 * hit-color of damaged mobs, and the pulsating screen edge in red below a
 * health threshold.
 *
 * <ul>
 *   <li>{@link #hsv(float)} — HSV→RGB used by the RGB hit-color and by the
 *       health bar of the block info.</li>
 * </ul>
 */
public final class N10Combat {
	private N10Combat() {}

	/** Hurt-flash as in vanilla. */
	private static final int VANILLA_HIT = 0xB2FF0000;
	/** Applied hit color, so we only write the texture when it changes. */
	private static int appliedHit = VANILLA_HIT;

	// --- click counter (CPS) ---

	private static final ArrayDeque<Long> leftClicks = new ArrayDeque<>();
	/**
	 * These hold timestamps in milliseconds. Old entries are removed only when cps is read.
	 */
	private static final ArrayDeque<Long> rightClicks = new ArrayDeque<>();

	/** Records a click of the given mouse button. */
	public static void onMouseButton(int button) {
		long now = System.currentTimeMillis();
		// Only buttons 0 and 1 are counted.
		if (button == 0) leftClicks.addLast(now);
		else if (button == 1) rightClicks.addLast(now);
	}

	/** Clicks of the last second for the given side. */
	public static int cps(boolean left) {
		ArrayDeque<Long> q = left ? leftClicks : rightClicks;
		long cutoff = System.currentTimeMillis() - 1000;
		while (!q.isEmpty() && q.peekFirst() < cutoff) q.pollFirst();
		return q.size();
	}

	public static void tick(Minecraft mc) {
		N10Config c = N10Config.INSTANCE;
		LocalPlayer player = mc.player;
		// This runs before the player and enabled checks, so the vanilla color is restored when
		// disabled.
		updateHitColor(mc);
		if (player == null || !c.enabled) return;
		if (!c.lowHpWarning || !c.lowHpSound) return;
		// Plays at most once per second, every 20 ticks.
		if (isLowHp(player) && player.tickCount % 20 == 0)
			mc.getSoundManager().play(SimpleSoundInstance.forUI(
					SoundEvents.NOTE_BLOCK_BASEDRUM, 0.7F));
	}

	private static boolean isLowHp(LocalPlayer p) {
		// The threshold is inclusive.
		return !p.isCreative() && !p.isSpectator() && p.isAlive()
				&& p.getHealth() <= N10Config.INSTANCE.lowHpThreshold;
	}

	/** Rewrites the shared hurt-flash texture when the hit color changes. */
	private static void updateHitColor(Minecraft mc) {
		N10Config c = N10Config.INSTANCE;
		int wanted = VANILLA_HIT;
		if (c.enabled && c.hitColorMode == 1)
			wanted = 0xB2000000 | hsv(c.hitColorHue);
		else if (c.enabled && c.hitColorMode == 2)
			wanted = 0xB2000000 | hsv((System.currentTimeMillis() / 8) % 360);
		// Mode 2 changes almost every tick, so this check mainly saves uploads in the fixed modes.
		if (wanted == appliedHit || mc.gameRenderer == null) return;
		DynamicTexture texture = ((OverlayTextureAccessor)
				mc.gameRenderer.overlayTexture()).n10$texture();
		NativeImage pixels = texture.getPixels();
		if (pixels == null) return;
		// the hurt-flash occupies the first 8 rows
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 16; x++) pixels.setPixel(x, y, wanted);
		texture.upload();
		appliedHit = wanted;
	}

	/** HSV hue (0..360) at full saturation/value as 0xRRGGBB. */
	public static int hsv(float hue) {
		// Negative hues wrap, so -30 becomes 330.
		float h = ((hue % 360) + 360) % 360 / 60f;
		// For example, hue 30 gives h 0.5, x 0.5 and 0xFF8000.
		float x = 1 - Math.abs(h % 2 - 1);
		float r, g, b;
		if (h < 1) { r = 1; g = x; b = 0; }
		else if (h < 2) { r = x; g = 1; b = 0; }
		else if (h < 3) { r = 0; g = 1; b = x; }
		else if (h < 4) { r = 0; g = x; b = 1; }
		else if (h < 5) { r = x; g = 0; b = 1; }
		else { r = 1; g = 0; b = x; }
		return (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
	}

	/** Pulsating red screen edge below the health threshold. */
	public static void drawLowHp(GuiGraphicsExtractor g, DeltaTracker delta) {
		Minecraft mc = Minecraft.getInstance();
		N10Config c = N10Config.INSTANCE;
		if (!c.enabled || !c.lowHpWarning || mc.player == null
				|| !isLowHp(mc.player)) return;
		int w = mc.getWindow().getGuiScaledWidth();
		int h = mc.getWindow().getGuiScaledHeight();
		// pulse, stronger the lower the health
		double pulse = 0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 180.0);
		// Danger is 1 at 1 health and 0 at threshold + 1. With threshold 6 and health 4 it is 0.5.
		float danger = 1f - Math.max(0, mc.player.getHealth() - 1)
				/ Math.max(1, c.lowHpThreshold);
		int maxAlpha = (int) (60 + 90 * pulse * (0.5 + 0.5 * danger));
		// The border is at least 20 pixels deep, and alpha fades linearly inward.
		int depth = Math.max(20, h / 6);
		for (int i = 0; i < depth; i++) {
			int a = maxAlpha * (depth - i) / depth;
			int col = (a << 24) | 0xC00000;
			g.fill(0, i, w, i + 1, col);
			g.fill(0, h - i - 1, w, h - i, col);
			g.fill(i, 0, i + 1, h, col);
			g.fill(w - i - 1, 0, w - i, h, col);
		}
	}
}
