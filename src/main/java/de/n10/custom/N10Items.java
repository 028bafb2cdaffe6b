/*
 * Adds item comfort features driven by N10Config.INSTANCE: a rarity tint or outline and a blinking
 * "!" for worn items, both drawn per slot by renderers such as N10Hotbar. wearLevel is the single
 * rule for "worn" and is shared by drawWarning and tick. tick keeps a per-slot flag so the sound
 * and message fire once when an item enters a warning level, not every tick.
 */
package de.n10.custom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/**
 * Item-bezogene Komfort-Features: Seltenheits-Highlights und Verschleißwarnungen.
 */
public final class N10Items {
    /**
     * One flag per inventory index, 64 in total. Indices past 63 are never checked.
     */
    private static final boolean[] warned = new boolean[64];

    private N10Items() {
    }

    /** Vanilla-typische Namensfarben (RGB): Gewöhnlich weiß, Ungewöhnlich gelb,
     * Selten aqua, Episch pink. */
    static int rarityColor(Rarity rarity) {
        if (rarity == Rarity.UNCOMMON) return 0xFFFF55;
        if (rarity == Rarity.RARE) return 0x55FFFF;
        if (rarity == Rarity.EPIC) return 0xFF55FF;
        return 0xFFFFFF;
    }

    /** Zeichnet das Seltenheits-Highlight über einen Slot. */
    public static void drawRarity(GuiGraphicsExtractor g, ItemStack stack, int x, int y) {
        N10Config c = N10Config.INSTANCE;
        if (!c.enabled || !c.rarityEnabled || stack.isEmpty()) return;
        Rarity rarity = stack.getRarity();
        if (rarity == Rarity.COMMON && !c.rarityShowCommon) return;
        int rgb = rarityColor(rarity);
        // Opacity is clamped to 0..1 and then scaled to 0..255: 0.5 becomes round(127.5) = 128.
        int alpha = Math.round(255 * Math.max(0, Math.min(1, c.rarityOpacity)));
        // Style 0 tints, 1 outlines, and 2 does both. With alpha 128, the tint fades from alpha 32
        // at the top to 128 at the bottom, and the outline gets min(255, 256) = 255.
        if (c.rarityStyle == 0 || c.rarityStyle == 2) { // halbtransparente Tinte
            g.fillGradient(x, y, x + 16, y + 16, (alpha / 4) << 24 | rgb, alpha << 24 | rgb);
        }
        if (c.rarityStyle == 1 || c.rarityStyle == 2) { // Außenrahmen
            g.outline(x, y, 16, 16, (Math.min(255, alpha * 2) << 24) | rgb);
        }
    }

    /** Verschleißstufe: 0 keine, 1 fast kaputt, 2 kritisch. */
    public static int wearLevel(ItemStack stack) {
        N10Config c = N10Config.INSTANCE;
        // The max-damage guard keeps the percentage below from dividing by zero.
        if (!c.enabled || !c.warnEnabled || stack.isEmpty() || !stack.isDamageableItem()
                || stack.getMaxDamage() <= 0) return 0;
        int max = stack.getMaxDamage();
        int left = max - stack.getDamageValue();
        float percent = left * 100f / max;
        // Critical is checked first, so an item past both thresholds reports 2. For example, 10
        // uses left of 250 is 4%, which is level 2 when warnCriticalPercent is 5.
        if (percent <= c.warnCriticalPercent) return 2;
        // Level 1 is also reached by an absolute count of remaining uses, which covers items whose
        // percentage is still above warnPercent.
        if (percent <= c.warnPercent || left <= c.warnUses) return 1;
        return 0;
    }

    /** Zeichnet das Warn-Ausrufezeichen über einen Slot. */
    public static void drawWarning(GuiGraphicsExtractor g, Font font, ItemStack stack, int x, int y) {
        int level = wearLevel(stack);
        if (level == 0) return;
        N10Config c = N10Config.INSTANCE;
        // Blinking hides the mark every other window: 250 ms windows for critical, 600 ms
        // otherwise.
        if (c.warnBlink && (System.currentTimeMillis() / (level == 2 ? 250 : 600)) % 2 == 1) return;
        float scale = level == 2 ? 1.5f : 1.0f;
        g.pose().pushMatrix();
        // relativ zur Slotposition verschieben und skalieren, per push/pop geklammert
        g.pose().translate(x + 12, y - 1);
        g.pose().scale(scale, scale);
        g.text(font, "!", 0, 0, level == 2 ? 0xFFFF2020 : 0xFFFF5050, true);
        g.pose().popMatrix();
    }

    /** Einmaliger Alarm und je eine Meldung, wenn ein Item in eine Warnstufe
     * fällt. */
    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.player;
        N10Config c = N10Config.INSTANCE;
        if (player == null || !c.enabled || !c.warnEnabled) return;
        Inventory inv = player.getInventory();
        // gemeldet werden nur die Hotbar (0-8) und die Plätze ab 36
        int size = Math.min(warned.length, inv.getContainerSize());
        for (int i = 0; i < size; i++) {
            ItemStack stack = inv.getItem(i);
            boolean low = wearLevel(stack) > 0;
            // Only the hotbar (0-8) and indices from 36 up raise alerts.
            boolean watched = i < 9 || i >= 36;
            // Alerts fire only on the tick an item turns low, when the flag from the previous tick
            // is still false.
            if (low && !warned[i] && watched) {
                if (c.warnSound) {
                    mc.getSoundManager().play(
                            SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_PLING, 1.5f));
                }
                if (c.warnMessage) {
                    player.sendOverlayMessage(Component.literal("⚠ ")
                            .append(stack.getHoverName()).append(N10Lang.tr(" ist fast kaputt!")));
                }
            }
            // The flag is updated for every slot, watched or not, and clears when the item is no
            // longer low, for example after a repair or a swap, so a later drop alerts again.
            warned[i] = low;
        }
    }

}
