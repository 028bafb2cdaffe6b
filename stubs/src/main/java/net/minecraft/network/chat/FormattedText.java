// Stand-in for Minecraft's FormattedText (plain; only what N10 Custom calls).
package net.minecraft.network.chat;

public interface FormattedText {
    /**
     * Abstract here; Minecraft's gives a default built on its visit methods.
     */
    String getString();
}
