// Stand-in for Minecraft's Util (plain; only what N10 Custom calls).
package net.minecraft.util;

public final class Util {
    private Util() {}
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
    /** Stand-in: a readable English name from an id path, e.g. "diamond_pickaxe" → "Diamond Pickaxe". */
    public static String readableName(String path) {
        StringBuilder b = new StringBuilder();
        for (String w : path.split("_")) if (!w.isEmpty()) b.append(b.isEmpty() ? "" : " ").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return b.toString();
    }
}
