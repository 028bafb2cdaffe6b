// Stand-in for Minecraft's StreamCodec (plain; only what N10 Custom calls).
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buffer);
    void encode(B buffer, V value);
}
