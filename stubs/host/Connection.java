// Host stand-in for the network connection: each payload is encoded and decoded with the codec registered for its
// type, then handled on the other side (server handlers as the acting client's player, client handlers in that
// player's client). Work queued by a handler runs at once.
package host;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Connection {
    private record Context(Player player) implements IPayloadContext {
        /**
         * Runs the task at once on this thread and returns nothing; NeoForge returns a
         * CompletableFuture and runs it on the main thread.
         */
        @Override
        public void enqueueWork(Runnable task) {
            task.run();
        }
    }

    public static void toServer(CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_SERVER, payload, GameHost.current.serverPlayer(Minecraft.getInstance().player.getUUID()));
    }

    // A player without a client (gone) gets nothing.
    public static void toPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = GameHost.current.client(player.getUUID());
        if (client != null) {
            asClient(client, () -> deliver(PayloadRegistrar.TO_CLIENT, payload, client.player));
        }
    }

    static <T> T asClient(Minecraft client, Supplier<T> action) {
        Minecraft previous = Minecraft.getInstance();
        Minecraft.setInstance(client);
        try {
            return action.get();
        } finally {
            Minecraft.setInstance(previous);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> table,
            CustomPacketPayload payload, Player player) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) table.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        registration.handler().handle(received, new Context(player));
        return null;
    }
}
