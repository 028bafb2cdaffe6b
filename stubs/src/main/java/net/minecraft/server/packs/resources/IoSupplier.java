// Stand-in for Minecraft's IoSupplier (plain; only what N10 Custom calls).
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
