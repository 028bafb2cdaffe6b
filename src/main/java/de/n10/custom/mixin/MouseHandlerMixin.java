/*
 * Reports each mouse button press to N10Combat.onMouseButton from the head of
 * MouseHandler.onButton, before the game hands the click to the world or an open screen, which is
 * why clicks inside menus are counted too.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10Combat;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** CPS: counts every mouse press, in the world and in screens. */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {

    /**
     * Nothing is cancelled, so the click keeps its normal effect.
     */
    @Inject(method = "onButton", at = @At("HEAD"))
    private void n10$countClick(long window, MouseButtonInfo info, int action, CallbackInfo ci) {
        // Only presses are counted, not releases.
        if (action == GLFW.GLFW_PRESS)
            N10Combat.onMouseButton(info.button());
    }
}
