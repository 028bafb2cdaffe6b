// Stand-in for Fabric API's ClientPlayNetworking (plain; only what N10 Custom calls): global receivers by channel.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> HANDLERS = new HashMap<>();
    private static final Context CONTEXT = Minecraft::getInstance;

    private ClientPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Here a channel with no codec in PayloadTypeRegistry is accepted, while Fabric API throws
        // for it. A second handler for the same channel is refused with false, as in Fabric API.
        return HANDLERS.putIfAbsent(type.id(), handler) == null;
    }

    // Stand-in: a payload arriving from the server; decodes it with the registered codec and calls the handler.
    @SuppressWarnings("unchecked")
    public static boolean receive(Identifier channel, byte[] data) {
        var handler = (PlayPayloadHandler<CustomPacketPayload>) HANDLERS.get(channel);
        if (handler == null) return false;
        CustomPacketPayload payload;
        try {
            payload = PayloadTypeRegistry.clientboundPlay().decode(channel, new RegistryFriendlyByteBuf(data));
        } catch (RuntimeException e) {
            System.out.println("[network] " + channel + " not decoded: " + e.getMessage());
            return false;
        }
        if (payload == null) return false;
        handler.receive(payload, CONTEXT);
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }

    @FunctionalInterface
    public interface Context { Minecraft client(); }
}
