/*
 * A custom network payload on channel n10custom:updates that carries a single protocol number. Its
 * codec reads and writes exactly one unsigned byte.
 */
package de.n10.update;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record UpdatePayload(int protocol) implements CustomPacketPayload {
    public static final String CHANNEL = "n10custom:updates";
    public static final Type<UpdatePayload> TYPE = new Type<>(Identifier.parse(CHANNEL));
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdatePayload> CODEC = new StreamCodec<>() {
        @Override public UpdatePayload decode(RegistryFriendlyByteBuf buffer) {
            // Decoding fails if the payload is empty or has trailing bytes.
            if (buffer.readableBytes() != 1) throw new IllegalArgumentException("Ungültiges N10 Update-Paket");
            return new UpdatePayload(buffer.readUnsignedByte());
        }
        // writeByte keeps only the low 8 bits, so only protocols 0 to 255 round-trip unchanged.
        // For example, 256 decodes as 0.
        @Override public void encode(RegistryFriendlyByteBuf buffer, UpdatePayload payload) { buffer.writeByte(payload.protocol()); }
    };
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
