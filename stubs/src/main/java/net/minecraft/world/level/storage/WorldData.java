// Stand-in for Minecraft's WorldData (plain; only what N10 Custom calls).
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
