// Stand-in for Fabric API's PayloadTypeRegistry (plain; only what N10 Custom calls): channel id → codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND_PLAY = new PayloadTypeRegistry<>();
    private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return CLIENTBOUND_PLAY; }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        // Here a second codec for one channel replaces the first, while Fabric API throws instead.
        codecs.put(type.id(), codec);
    }

    // Stand-in: decodes a payload of that channel, or null when the channel is not registered.
    public CustomPacketPayload decode(Identifier channel, B buffer) {
        var codec = codecs.get(channel);
        return codec == null ? null : codec.decode(buffer);
    }
}
