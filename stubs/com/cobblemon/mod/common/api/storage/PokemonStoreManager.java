// Stand-in for Cobblemon (PokemonStoreManager): one party per player, kept in <world>/cobblemon_parties/<uuid>.nbt.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();
    private MinecraftServer server;

    public PlayerPartyStore getParty(ServerPlayer player) {
        if (player.getServer() != server) {
            // Another server (a restart): parties are read again from its world folder.
            server = player.getServer();
            parties.clear();
        }
        return parties.computeIfAbsent(player.getUUID(), id -> new PlayerPartyStore(
                server.getWorldPath(LevelResource.ROOT).resolve("cobblemon_parties").resolve(id + ".nbt"),
                server.registryAccess()));
    }
}
