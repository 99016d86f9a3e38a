// Stand-in for the RCT API (TrainerNPC): an NPC trainer with a team and an AI, backed by an entity
// (its bag is not kept: the stand-in AI uses no items).
package com.gitlab.srcmc.rctapi.api.trainer;

import com.cobblemon.mod.common.api.battles.model.actor.AIBattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;
import com.gitlab.srcmc.rctapi.api.battle.BattleRules;
import com.gitlab.srcmc.rctapi.api.util.Text;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public class TrainerNPC extends Trainer {
    private final Text name;
    private final Pokemon[] team;
    private final RCTBattleAI ai;
    private final LivingEntity entity;

    public TrainerNPC(Text name, Pokemon[] team, TrainerBag bag, RCTBattleAI ai, LivingEntity entity) {
        this.name = name;
        this.team = team;
        this.ai = ai;
        this.entity = entity;
    }

    @Override
    public BattleActor createActor(BattleRules rules, int adjustLevel) {
        return new AIBattleActor(name.getComponent(),
                battlers(List.of(team), entity.registryAccess(), rules.getAdjustNPCLevels() ? adjustLevel : 0), ai);
    }
}
