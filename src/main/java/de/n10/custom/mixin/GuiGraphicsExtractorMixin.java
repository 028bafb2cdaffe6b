/*
 * Replaces the positioner that the item-stack overload of setTooltipForNextFrame hands to the list
 * overload with the one from N10Tooltip.wrap, so only item tooltips routed through that call get
 * the taller-than-screen handling; tooltips set through other calls keep their own positioner.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10Tooltip;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** An item tooltip gets the scrolling positioner, so a tooltip taller than the screen starts at its top. */
@Mixin(GuiGraphicsExtractor.class)
public abstract class GuiGraphicsExtractorMixin {

    @ModifyArg(method = "setTooltipForNextFrame(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;II)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;setTooltipForNextFrame(Lnet/minecraft/client/gui/Font;Ljava/util/List;Lnet/minecraft/client/gui/screens/inventory/tooltip/ClientTooltipPositioner;II)V"))
    private ClientTooltipPositioner n10$scrollTall(ClientTooltipPositioner original) {
        // When scrolling tooltips are off, wrap returns the very same positioner, so this hook
        // changes nothing.
        return N10Tooltip.wrap(original);
    }
}
