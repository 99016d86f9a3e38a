// Stand-in for the RCT API (Trainer): a battle participant that becomes a Cobblemon actor when a battle starts.
package com.gitlab.srcmc.rctapi.api.trainer;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.battle.BattleRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;

public abstract class Trainer {

    /** The actor for a battle whose format sets levels to adjustLevel (0: levels stay). */
    public abstract BattleActor createActor(BattleRules rules, int adjustLevel);

    /** Battle copies of the team: with a level to adjust to, NBT copies at that level (the originals keep theirs). */
    protected static List<BattlePokemon> battlers(List<Pokemon> team, RegistryAccess registries, int level) {
        List<BattlePokemon> list = new ArrayList<>();
        for (Pokemon p : team) {
            if (level > 0) {
                p = Pokemon.Companion.loadFromNBT(registries, p.saveToNBT(registries, new CompoundTag()));
                p.setLevel(level);
            }
            list.add(new BattlePokemon(p));
        }
        return list;
    }
}
