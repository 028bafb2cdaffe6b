// Stand-in for Minecraft's MouseButtonEvent (plain record of a click at GUI coordinates).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public boolean hasShiftDown() { return (modifiers & 1) != 0; }
}
