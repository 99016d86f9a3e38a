// Stand-in for Cobblemon (BattleActor): one side's participant, its Pokemon and those it has out.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public abstract class BattleActor {
    private final Component name;
    private final List<BattlePokemon> pokemonList;
    private final List<ActiveBattlePokemon> activePokemon = new ArrayList<>();

    protected BattleActor(Component name, List<BattlePokemon> pokemonList) {
        this.name = name;
        this.pokemonList = pokemonList;
    }

    public Component getName() {
        return name;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }

    public List<ActiveBattlePokemon> getActivePokemon() {
        return activePokemon;
    }
}
