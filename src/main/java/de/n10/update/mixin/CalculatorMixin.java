/*
 * Mixes a CalculatorDock into N10ContainerUI. Each attach creates the dock, and the drawing, click
 * and key hooks forward to it. The other hooks dereference the dock, so they expect attach to have
 * run first on the same instance.
 */
package de.n10.update.mixin;

import de.n10.update.CalculatorDock;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "de.n10.custom.N10ContainerUI", remap = false)
public abstract class CalculatorMixin {
    /**
     * These shadows give the dock access to the target's private screen, search box and panel
     * bounds.
     */
    @Shadow @Final private AbstractContainerScreen<?> screen;
    @Shadow private EditBox recipeSearch;
    @Shadow private int panelX0() { throw new AssertionError(); }
    @Shadow private int panelX1() { throw new AssertionError(); }
    @Shadow private boolean panelVisible() { throw new AssertionError(); }

    /**
     * Replaced with a new dock on every attach. It stays null until then.
     */
    @Unique private CalculatorDock n10$calculator;

    @Inject(method = "attach", at = @At("RETURN")) private void n10$attach(CallbackInfo info) { n10$calculator = new CalculatorDock(screen); }
    /**
     * After the backgrounds are drawn each frame, the dock is laid out with the current panel
     * bounds and visibility.
     */
    @Inject(method = "drawBackgrounds", at = @At("RETURN")) private void n10$layout(GuiGraphicsExtractor graphics, CallbackInfo info) {
        n10$calculator.layout(recipeSearch, panelX0(), panelX1(), panelVisible());
    }
    @Inject(method = "drawPanel", at = @At("HEAD"), cancellable = true) private void n10$panel(GuiGraphicsExtractor graphics, Font font, int mx, int my, CallbackInfo info) {
        // While the calculator is open, it is drawn in place of the panel, and the original
        // drawPanel is skipped.
        if (n10$calculator.open()) { n10$calculator.draw(graphics); info.cancel(); }
    }
    @Inject(method = "draw", at = @At("RETURN")) private void n10$finish(GuiGraphicsExtractor graphics, int mx, int my, CallbackInfo info) {
        // Runs after the whole UI has drawn and hands over the recipe search box.
        n10$calculator.finish(recipeSearch);
    }
    @Inject(method = "click", at = @At("HEAD"), cancellable = true) private void n10$click(MouseButtonEvent event, CallbackInfoReturnable<Boolean> info) {
        // Null means the dock did not handle the click, so the original method runs. Any other
        // value becomes the result and skips the original, because setting a return value cancels
        // it.
        Boolean result = n10$calculator.click(event); if (result != null) info.setReturnValue(result);
    }
    @Inject(method = "key", at = @At("HEAD"), cancellable = true) private void n10$key(KeyEvent event, CallbackInfoReturnable<Boolean> info) {
        // Uses the same null-or-result rule as click, applied to key events.
        Boolean result = n10$calculator.key(event); if (result != null) info.setReturnValue(result);
    }
}
