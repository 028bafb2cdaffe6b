// Stand-in for Minecraft's MapColor (plain; one map colour per kind of block, as ARGB).
package net.minecraft.world.level.material;

public final class MapColor {
    /**
     * These colour values and this short list are the stub's own, not Minecraft's palette.
     */
    public static final MapColor NONE = new MapColor(0), GRASS = new MapColor(0x6FA83A), DIRT = new MapColor(0x8B6543),
            STONE = new MapColor(0x7A7A7A), WATER = new MapColor(0x3F5FE0), SAND = new MapColor(0xE8DCA0),
            WOOD = new MapColor(0x8A6E45), PLANT = new MapColor(0x2E8B2E), WOOL = new MapColor(0xE6E6E6),
            FIRE = new MapColor(0xFF4000), METAL = new MapColor(0xA0A0A0), GOLD = new MapColor(0xF5D442);

    public enum Brightness {
        LOW(180), NORMAL(220), HIGH(255), LOWEST(135);

        final int modifier;

        Brightness(int modifier) { this.modifier = modifier; }
    }

    public final int col;

    private MapColor(int col) { this.col = col; }

    public int calculateARGBColor(Brightness b) {
        if (this == NONE) return 0;
        int r = (col >> 16 & 0xFF) * b.modifier / 255, g = (col >> 8 & 0xFF) * b.modifier / 255, bl = (col & 0xFF) * b.modifier / 255;
        return 0xFF000000 | r << 16 | g << 8 | bl;
    }
}
