// Stand-in for Minecraft's SignText (plain; four lines of a sign side).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.network.chat.Component;

public final class SignText {
    private final Component[] messages = new Component[4];

    public SignText() { Arrays.fill(messages, Component.empty()); }

    public Component[] getMessages(boolean filtered) { return messages.clone(); }
    /**
     * Changes this object in place; Minecraft's SignText is immutable and returns a new copy.
     */
    public SignText setMessage(int line, Component text) { messages[line] = text; return this; }
}
