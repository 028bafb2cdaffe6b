// Stand-in for Minecraft's ChatComponent (plain: prints and keeps every chat line).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    /**
     * Keeps every line, where the real chat drops its oldest lines past 100.
     */
    public void addMessage(Component message) {
        messages.add(message);
        StringBuilder b = new StringBuilder("[chat] ").append(message.getString());
        events(message, b);
        System.out.println(b);
    }

    private static void events(Component c, StringBuilder b) {
        if (c.getStyle().clickEvent() != null) b.append(" {click: ").append(c.getStyle().clickEvent().describe()).append('}');
        if (c.getStyle().hoverEvent() instanceof net.minecraft.network.chat.HoverEvent.ShowText(Component t)) b.append(" {hover: ").append(t.getString()).append('}');
        for (Component s : c.getSiblings()) events(s, b);
    }

    public List<Component> messages() { return messages; }
}
