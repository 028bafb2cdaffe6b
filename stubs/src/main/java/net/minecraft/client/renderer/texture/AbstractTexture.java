// Stand-in for Minecraft's texture base (plain; only what N10 Custom calls).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {}
}
