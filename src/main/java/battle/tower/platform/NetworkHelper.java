/*
 * Common-side networking facade whose five static methods are each marked @ExpectPlatform and
 * forward their arguments unchanged to the same-named method of the NeoForge NetworkHelperImpl.
 * registerPackets must run during mod setup, so that the payload listener is on the bus before
 * payload registration fires. sendDataToClient pushes the player's whole tower state in one call.
 */
package battle.tower.platform;

import battle.tower.platform.neoforge.NetworkHelperImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class NetworkHelper {

    @ExpectPlatform
    public static void registerPackets() {
        NetworkHelperImpl.registerPackets();
    }

    @ExpectPlatform
    public static void registerClientPackets() {
        NetworkHelperImpl.registerClientPackets();
    }

    @ExpectPlatform
    public static void sendToServer(CustomPacketPayload payload) {
        NetworkHelperImpl.sendToServer(payload);
    }

    @ExpectPlatform
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        NetworkHelperImpl.sendToPlayer(player, payload);
    }

    @ExpectPlatform
    public static void sendDataToClient(ServerPlayer player) {
        NetworkHelperImpl.sendDataToClient(player);
    }
}
