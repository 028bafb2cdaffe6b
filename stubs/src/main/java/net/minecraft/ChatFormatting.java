// Stand-in for Minecraft's ChatFormatting (plain; only what N10 Custom calls).
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55), GRAY(0xAAAAAA), AQUA(0x55FFFF), RED(0xFF5555);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    public Integer getColor() { return color; }
}
