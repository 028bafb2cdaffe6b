// Stand-in for Fabric API's FabricClientCommandSource (plain; only what N10 Custom calls): feedback goes to the chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class FabricClientCommandSource {
    public void sendFeedback(Component message) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) mc.player.sendSystemMessage(message);
        else mc.gui.getChat().addMessage(message);
    }

    /**
     * The message is flattened to its plain string here, so its own styles are lost; Fabric API
     * appends it, keeping them.
     */
    public void sendError(Component message) { sendFeedback(Component.literal(message.getString()).withStyle(ChatFormatting.RED)); }
}
