// Stand-in for the RCT API (BattleFormat): the generation 9 formats and the Cobblemon format each stands for.
package com.gitlab.srcmc.rctapi.api.battle;

import com.cobblemon.mod.common.battles.BattleType;

import java.util.Set;

public enum BattleFormat {
    GEN_9_SINGLES(BattleType.SINGLES), GEN_9_DOUBLES(BattleType.DOUBLES), GEN_9_MULTI(BattleType.MULTI);

    private final BattleType battleType;

    BattleFormat(BattleType battleType) {
        this.battleType = battleType;
    }

    public com.cobblemon.mod.common.battles.BattleFormat getCobblemonBattleFormat() {
        return new com.cobblemon.mod.common.battles.BattleFormat("cobblemon", battleType, Set.of(), 9, 0);
    }
}
