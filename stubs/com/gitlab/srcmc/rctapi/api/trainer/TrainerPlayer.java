// Stand-in for the RCT API (TrainerPlayer): a player trainer, battling with its Cobblemon party.
package com.gitlab.srcmc.rctapi.api.trainer;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.battle.BattleRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class TrainerPlayer extends Trainer {
    private final ServerPlayer player;

    public TrainerPlayer(ServerPlayer player) {
        this.player = player;
    }

    @Override
    public BattleActor createActor(BattleRules rules, int adjustLevel) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<Pokemon> team = new ArrayList<>();
        for (int i = 0; i < party.size(); i++) {
            if (party.get(i) != null) {
                team.add(party.get(i));
            }
        }
        return new PlayerBattleActor(player,
                battlers(team, player.registryAccess(), rules.getAdjustPlayerLevels() ? adjustLevel : 0));
    }
}
