// Stand-in for NeoForge (net.neoforged.neoforge.network.PacketDistributor): hands payloads to the host's connection.
package net.neoforged.neoforge.network;

import host.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        Connection.toServer(payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Connection.toPlayer(player, payload);
    }
}
