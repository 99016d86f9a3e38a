// Stand-in for the RCT API (RCTBattleAI): an NPC's battle AI; runs injected HEAD hooks, then picks the first move (the
// stand-in keeps the config's biases but does not score moves).
package com.gitlab.srcmc.rctapi.api.ai;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.ShowdownActionResponse;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.gitlab.srcmc.rctapi.api.ai.config.RCTBattleAIConfig;

import host.MixinHooks;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class RCTBattleAI implements BattleAI {
    private final RCTBattleAIConfig config;

    public RCTBattleAI(RCTBattleAIConfig config) {
        this.config = config;
    }

    /** Takes the first move, with Tera when still offered, else Dynamax when still offered. */
    @Override
    public ShowdownActionResponse choose(ActiveBattlePokemon activeBattlePokemon, PokemonBattle battle,
            BattleSide aiSide, ShowdownMoveset moveset, boolean forceSwitch) {
        MixinHooks.runHead(this, "choose(Lcom/cobblemon/mod/common/battles/ActiveBattlePokemon;"
                + "Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;"
                + "Lcom/cobblemon/mod/common/battles/BattleSide;Lcom/cobblemon/mod/common/battles/ShowdownMoveset;Z)"
                + "Lcom/cobblemon/mod/common/battles/ShowdownActionResponse;",
                new Object[] {activeBattlePokemon, battle, aiSide, moveset, forceSwitch},
                new CallbackInfoReturnable<>());
        if (moveset.getCanTerastallize() != null) {
            return new ShowdownActionResponse("move 1 terastallize");
        }
        boolean dynamax = moveset.getCanDynamax() && moveset.getMaxMoves() != null;
        return new ShowdownActionResponse(dynamax ? "move 1 dynamax" : "move 1");
    }
}
