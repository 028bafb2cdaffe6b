// Stand-in for Minecraft's SharedConstants (plain; only what N10 Custom calls).
package net.minecraft;

public final class SharedConstants {
    public record Version(String name) {}

    private static final Version VERSION = new Version("26.2");

    private SharedConstants() {}
    public static Version getCurrentVersion() { return VERSION; }
}
