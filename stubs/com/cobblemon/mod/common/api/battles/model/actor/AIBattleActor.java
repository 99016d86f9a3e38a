// Stand-in for Cobblemon (AIBattleActor): a trainer actor whose choices come from a BattleAI.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;

import net.minecraft.network.chat.Component;

public class AIBattleActor extends BattleActor {
    private final BattleAI battleAI;

    public AIBattleActor(Component name, List<BattlePokemon> pokemonList, BattleAI battleAI) {
        super(name, pokemonList);
        this.battleAI = battleAI;
    }

    public BattleAI getBattleAI() {
        return battleAI;
    }
}
