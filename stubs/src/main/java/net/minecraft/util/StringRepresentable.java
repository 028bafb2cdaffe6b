// Stand-in for Minecraft's StringRepresentable (plain; only what N10 Custom calls).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
