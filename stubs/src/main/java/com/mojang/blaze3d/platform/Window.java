// Stand-in for Minecraft's window (plain; only what N10 Custom calls): a fixed GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;

    /**
     * Fixed here; Minecraft's size follows window resizes and GUI scale.
     */
    public Window(int guiWidth, int guiHeight) { width = guiWidth; height = guiHeight; }

    public int getGuiScaledWidth() { return width; }

    public int getGuiScaledHeight() { return height; }
}
