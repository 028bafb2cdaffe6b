/*
 * Hooks three points of the container screen (key presses, slot clicks and per-slot drawing) and
 * routes each through N10SlotLock, which holds the lock state all three share. While
 * N10SlotLock.active() is false, the key and click hooks leave vanilla behavior alone. The drawing
 * hook still adds rarity, overlay and warning layers, and it draws a marker for any slot reported
 * locked.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10ContainerUI;
import de.n10.custom.N10Custom;
import de.n10.custom.N10Items;
import de.n10.custom.N10SlotLock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The locked-slot hooks: toggle a lock on the hovered slot with the lock key, draw the lock
 *  marker, and cancel clicks on locked slots. */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin {

    /**
     * Shadowed from the screen. It can be null, so the key hook toggles only when a slot is under
     * the cursor.
     */
    @Shadow protected Slot hoveredSlot;

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void n10$toggleLock(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (N10SlotLock.active() && hoveredSlot != null && N10Custom.lockKey().matches(event)) {
            N10SlotLock.toggle(hoveredSlot);
            // Setting a return value at HEAD cancels the vanilla handler, so the lock key is
            // consumed here and not passed on to the screen's own key handling.
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "slotClicked", at = @At("HEAD"), cancellable = true)
    private void n10$blockLocked(Slot slot, int slotId, int button, ContainerInput input, CallbackInfo ci) {
        if (!N10SlotLock.active()) return;
        // A swap (number-key) into a locked slot is blocked as well.
        boolean swapIntoLocked = input == ContainerInput.SWAP && N10SlotLock.isLocked(button);
        // For a SWAP, the button value carries the number-key index, which is passed to
        // isLocked(int). Cancelling at HEAD skips the whole vanilla click, so neither slot
        // changes.
        if (N10SlotLock.isLocked(slot) || swapIntoLocked) ci.cancel();
    }

    @Inject(method = "extractSlot", at = @At("TAIL"))
    private void n10$drawLock(GuiGraphicsExtractor g, Slot slot, int mouseX, int mouseY, CallbackInfo ci) {
        // Runs at TAIL, after vanilla has drawn the slot. Each call paints over the last, so the
        // lock marker ends up on top. The double cast is the mixin idiom for using this as the
        // Screen it is merged into.
        N10Items.drawRarity(g, slot.getItem(), slot.x, slot.y);
        N10ContainerUI.slotOverlay(g, (Screen) (Object) this, slot);
        N10Items.drawWarning(g, Minecraft.getInstance().font, slot.getItem(), slot.x, slot.y);
        if (N10SlotLock.isLocked(slot)) N10SlotLock.drawLock(g, slot.x, slot.y);
    }
}
