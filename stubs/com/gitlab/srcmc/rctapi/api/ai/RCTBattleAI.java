// Stand-in for the RCT API (RCTBattleAI): an NPC's battle AI; runs injected HEAD hooks, picks the first move, then runs
// RETURN hooks (the stand-in keeps the config's biases but does not score moves).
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
    private static final String CHOOSE = "choose(Lcom/cobblemon/mod/common/battles/ActiveBattlePokemon;"
            + "Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;"
            + "Lcom/cobblemon/mod/common/battles/BattleSide;Lcom/cobblemon/mod/common/battles/ShowdownMoveset;Z)"
            + "Lcom/cobblemon/mod/common/battles/ShowdownActionResponse;";

    /** Set by the host's "turn NAME plain": answer plain moves, declining what is offered, as RCT's scoring may. */
    public static boolean plainMoves;

    private final RCTBattleAIConfig config;

    public RCTBattleAI(RCTBattleAIConfig config) {
        this.config = config;
    }

    /** Takes the first move, with Tera when still offered, else Dynamax when still offered (unless plainMoves). */
    @Override
    public ShowdownActionResponse choose(ActiveBattlePokemon activeBattlePokemon, PokemonBattle battle,
            BattleSide aiSide, ShowdownMoveset moveset, boolean forceSwitch) {
        Object[] args = {activeBattlePokemon, battle, aiSide, moveset, forceSwitch};
        MixinHooks.run("HEAD", this, CHOOSE, args, new CallbackInfoReturnable<>(null));
        boolean dynamax = moveset.getCanDynamax() && moveset.getMaxMoves() != null;
        ShowdownActionResponse response = new ShowdownActionResponse(plainMoves ? "move 1"
                : moveset.getCanTerastallize() != null ? "move 1 terastallize" : dynamax ? "move 1 dynamax" : "move 1");
        MixinHooks.run("RETURN", this, CHOOSE, args, new CallbackInfoReturnable<>(response));
        return response;
    }
}
