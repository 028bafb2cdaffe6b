// Stand-in for Minecraft's NarrationElementOutput (inert; only passed through).
package net.minecraft.client.gui.narration;

/**
 * Has no methods, unlike the real interface, so nothing is ever narrated.
 */
public interface NarrationElementOutput {}
