// Stand-in for Cobblemon (PlayerBattleActor): a player taking part in a battle.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerBattleActor extends BattleActor {
    private final ServerPlayer player;

    public PlayerBattleActor(ServerPlayer player, List<BattlePokemon> pokemonList) {
        super(player.getName(), pokemonList);
        this.player = player;
    }

    public UUID getUuid() {
        return player.getUUID();
    }

    /** Null once the player has left the server. */
    public ServerPlayer getEntity() {
        return player.isRemoved() ? null : player;
    }
}
