// Stand-in for the RCT API (BattleManager): starts Cobblemon battles between player and NPC trainers.
package com.gitlab.srcmc.rctapi.api.battle;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.gitlab.srcmc.rctapi.api.trainer.Trainer;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class BattleManager {

    /** The battle's id, or null when one of its players is already in a battle. */
    public UUID startBattle(List<? extends Trainer> players, List<? extends Trainer> npcs,
            Supplier<BattleFormat> format, BattleRules rules) {
        BattleFormat f = format.get();
        BattleSide side1 = side(players, rules, f.getAdjustLevel());
        BattleSide side2 = side(npcs, rules, f.getAdjustLevel());
        PokemonBattle battle = BattleRegistry.INSTANCE.startBattle(f, side1, side2);
        if (battle == null) {
            return null;
        }
        System.out.println("[RCT] Battle started: " + f.getBattleType().getName()
                + ", level " + (f.getAdjustLevel() > 0 ? f.getAdjustLevel() : "unchanged")
                + ", item uses " + (rules.getMaxItemUses() < 0 ? "unlimited" : rules.getMaxItemUses())
                + ": " + describe(side1) + " vs " + describe(side2));
        return battle.getBattleId();
    }

    public BattleState getState(UUID battleId) {
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattle(battleId);
        return battle == null ? null : new BattleState(battle);
    }

    private static BattleSide side(List<? extends Trainer> trainers, BattleRules rules, int level) {
        return new BattleSide(trainers.stream().map(t -> t.createActor(rules, level)).toArray(BattleActor[]::new));
    }

    private static String describe(BattleSide side) {
        return List.of(side.getActors()).stream().map(a -> a.getName().getString() + " ("
                + a.getPokemonList().stream().map(p -> p.getEffectedPokemon().getSpecies().getName()
                        + " Lv" + p.getEffectedPokemon().getLevel()).collect(Collectors.joining(", ")) + ")")
                .collect(Collectors.joining(", "));
    }
}
