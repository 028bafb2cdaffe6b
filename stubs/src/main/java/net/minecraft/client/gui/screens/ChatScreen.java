// Stand-in for Minecraft's ChatScreen (plain: one input line; Enter sends it as chat or as a command).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private final String initial;
    private EditBox input;

    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
        this.initial = initial;
    }

    protected void init() {
        input = new EditBox(font, 4, height - 12, width - 4, 12, Component.literal("Chat"));
        input.setMaxLength(256);
        input.setBordered(false);
        input.setValue(initial);
        addRenderableWidget(input);
        setInitialFocus(input);
    }

    /**
     * Sending keeps no history for recall with the arrow keys, and the input offers no command
     * suggestions, unlike the real chat screen.
     */
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != 257 && event.key() != 335) return super.keyPressed(event);
        String s = input.getValue().trim();
        if (!s.isEmpty() && minecraft.getConnection() != null) {
            if (s.startsWith("/")) minecraft.getConnection().sendCommand(s.substring(1));
            else minecraft.getConnection().sendChat(s);
        }
        minecraft.gui.setScreen(null);
        return true;
    }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(2, height - 14, width - 2, height - 2, 0x80000000);
    }

    public boolean isPauseScreen() { return false; }
}
