// Stand-in for Minecraft's KeyEvent (plain record of a GLFW key press).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasShiftDown() { return (modifiers & 1) != 0; }
}
