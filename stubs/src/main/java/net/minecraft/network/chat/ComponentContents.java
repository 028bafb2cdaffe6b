// Stand-in for Minecraft's ComponentContents (plain: the text a component shows itself).
package net.minecraft.network.chat;

public interface ComponentContents {
    /**
     * Minecraft's ComponentContents has no text() method; it visits the contents instead.
     */
    String text();
}
