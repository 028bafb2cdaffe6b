// Stand-in for Minecraft's EffectsInInventory (plain: the player's status effects listed beside an inventory screen
// when there is room for them).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.effect.MobEffectInstance;

public class EffectsInInventory {
    private final AbstractContainerScreen<?> screen;

    public EffectsInInventory(AbstractContainerScreen<?> screen) { this.screen = screen; }

    /** Whether the effects are shown: the player has some, and 120 px beside the container are free. */
    public boolean canSeeEffects() {
        Minecraft mc = Minecraft.getInstance();
        // Needs the full width; in less room the real list shows compact icons, and it always
        // draws icons and durations.
        return mc.player != null && !mc.player.getActiveEffects().isEmpty() && screen.leftPos + screen.imageWidth + 122 <= screen.width;
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (!canSeeEffects()) return;
        Minecraft mc = Minecraft.getInstance();
        int x = screen.leftPos + screen.imageWidth + 2, y = screen.topPos;
        for (MobEffectInstance e : mc.player.getActiveEffects()) {
            g.fill(x, y, x + 120, y + 32, 0xFF8B8B8B);
            g.text(mc.font, e.getEffect().value().getDisplayName(), x + 28, y + 6, 0xFFFFFFFF, true);
            y += 33;
        }
    }
}
