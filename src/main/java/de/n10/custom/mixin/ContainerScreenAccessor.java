/*
 * Generated getters that expose the position, size and hovered slot of AbstractContainerScreen to
 * outside code, which reads them by casting a screen to this interface.
 */
package de.n10.custom.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The container geometry of a container screen, plus its hovered slot. */
@Mixin(AbstractContainerScreen.class)
public interface ContainerScreenAccessor {

    @Accessor("leftPos") int n10$left();

    @Accessor("topPos") int n10$top();

    @Accessor("imageWidth") int n10$width();

    @Accessor("imageHeight") int n10$height();

    @Accessor("hoveredSlot") Slot n10$hovered();
}
