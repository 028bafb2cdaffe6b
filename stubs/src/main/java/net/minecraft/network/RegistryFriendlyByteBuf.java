// Stand-in for Minecraft's RegistryFriendlyByteBuf (plain; a byte array with a read index).
package net.minecraft.network;

import java.util.Arrays;

/**
 * Unlike Minecraft's, wraps no Netty buffer and carries no registry access.
 */
public class RegistryFriendlyByteBuf {
    private byte[] data;
    private int reader;

    public RegistryFriendlyByteBuf(byte[] data) { this.data = data.clone(); }

    public int readableBytes() { return data.length - reader; }
    public short readUnsignedByte() {
        if (reader >= data.length) throw new IndexOutOfBoundsException("readerIndex(" + reader + ") + 1 exceeds " + data.length);
        return (short) (data[reader++] & 0xFF);
    }
    public RegistryFriendlyByteBuf writeByte(int value) {
        data = Arrays.copyOf(data, data.length + 1);
        data[data.length - 1] = (byte) value;
        return this;
    }
}
