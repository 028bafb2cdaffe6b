// Stand-in for Minecraft's MouseHandler (plain): the one place where every mouse button press and release arrives;
// it goes to the open screen (through Fabric's mouse events) or, with no screen, to the world (attack, use).
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public void onMove(long window, double x, double y) { xpos = x; ypos = y; }

    /** action 1 = press, 0 = release, at the cursor. */
    public void onButton(long window, MouseButtonInfo info, int action) {
        Screen s = minecraft.gui.screen();
        MouseButtonEvent e = new MouseButtonEvent(xpos, ypos, info.button(), info.modifiers());
        if (s != null) {
            if (action == 0) s.mouseReleased(e);
            else if (ScreenMouseEvents.allowMouseClick(s).invoker().allowMouseClick(s, e)) s.mouseClicked(e, false);
        } else if (action == 1 && minecraft.player != null) {
            // Acts on the press at once; Minecraft only clicks the key mapping here and attacks or
            // uses the item in its next tick.
            if (info.button() == 0) minecraft.startAttack();
            else if (info.button() == 1) minecraft.startUseItem();
        }
    }
}
