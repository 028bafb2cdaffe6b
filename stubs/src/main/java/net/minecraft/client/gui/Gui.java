// Stand-in for Minecraft's Gui (plain: the open screen, the chat, the action bar).
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    /** The GUI-scaled size of the 854x480 window: scale 2 (auto), or 854x480 with options.txt's guiScale:1. */
    public static int WIDTH = 427, HEIGHT = 240;
    private final ChatComponent chat = new ChatComponent();
    private Screen screen;

    public Screen screen() { return screen; }

    public ChatComponent getChat() { return chat; }

    public void setScreen(Screen next) {
        Screen old = screen;
        if (old == null && next == null) return;
        screen = next;
        if (old != null) old.removed();
        if (next == null) {
            System.out.println("[screen] none");
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        next.initScreen(mc, WIDTH, HEIGHT);
        System.out.println("[screen] " + next.getClass().getSimpleName() + " \"" + next.getTitle().getString() + "\"");
        ScreenEvents.fireAfterInit(mc, next, WIDTH, HEIGHT);
    }

    /**
     * Prints the message and ignores animate; Minecraft shows it above the hotbar for a few
     * seconds.
     */
    public void setOverlayMessage(Component message, boolean animate) { System.out.println("[overlay] " + message.getString()); }
}
