// Stand-in for Cobblemon (PokemonBattle): a running battle; the host plays its turns and ends it (win, lose, flee).
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.AIBattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleSide side1;
    private final BattleSide side2;
    private int turn;

    public PokemonBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
        // Each actor sends out its first healthy Pokemon, one or two a side as the battle type says.
        for (BattleActor actor : getActors()) {
            actor.getPokemonList().stream().filter(p -> !p.getEffectedPokemon().isFainted())
                    .limit(format.getBattleType().getSlotsPerActor())
                    .forEach(p -> actor.getActivePokemon().add(new ActiveBattlePokemon(p)));
        }
    }

    public UUID getBattleId() {
        return battleId;
    }

    public List<BattleActor> getActors() {
        List<BattleActor> actors = new ArrayList<>(List.of(side1.getActors()));
        actors.addAll(List.of(side2.getActors()));
        return actors;
    }

    public int getTurn() {
        return turn;
    }

    /**
     * Ending here only removes the battle from the registry; in Cobblemon it also marks the battle
     * ended.
     */
    public void end() {
        BattleRegistry.INSTANCE.closeBattle(this);
    }

    // Host entry points (stand-in only): the battle has no engine, so the host decides how it goes.

    /** The player's side wins: BATTLE_VICTORY names its actors as winners, then the battle ends. */
    public void win(ServerPlayer player) {
        victory(sideOf(player));
    }

    /** The other side wins. */
    public void lose(ServerPlayer player) {
        victory(sideOf(player) == side1 ? side2 : side1);
    }

    /** The player flees: BATTLE_FLED, then the battle ends. */
    public void flee(ServerPlayer player) {
        PlayerBattleActor fleer = (PlayerBattleActor) getActors().stream()
                .filter(a -> a instanceof PlayerBattleActor p && p.getUuid().equals(player.getUUID()))
                .findFirst().orElseThrow();
        CobblemonEvents.BATTLE_FLED.emit(new BattleFledEvent(this, fleer));
        end();
    }

    /**
     * Next turn: each AI actor's AI chooses for each of its active Pokemon, offered Tera (its type) and
     * Dynamax. One line per such Pokemon: "TRAINER SPECIES: tera TYPE|no, dynamax yes|no, chose CHOICE".
     */
    public List<String> playTurn() {
        turn++;
        List<String> lines = new ArrayList<>();
        for (BattleSide side : List.of(side1, side2)) {
            for (BattleActor actor : side.getActors()) {
                if (actor instanceof AIBattleActor ai) {
                    for (ActiveBattlePokemon active : actor.getActivePokemon()) {
                        Pokemon p = active.getBattlePokemon().getEffectedPokemon();
                        ShowdownMoveset moveset = new ShowdownMoveset(p.getTeraType(), true, List.of("maxstrike"));
                        String choice = ai.getBattleAI().choose(active, this, side, moveset, false).toShowdownString(active, moveset);
                        String tera = moveset.getCanTerastallize();
                        boolean dynamax = moveset.getCanDynamax() && moveset.getMaxMoves() != null;
                        lines.add(actor.getName().getString() + " " + p.getSpecies().getName() + ": tera "
                                + (tera == null ? "no" : tera) + ", dynamax " + (dynamax ? "yes" : "no")
                                + ", chose " + choice);
                    }
                }
            }
        }
        return lines;
    }

    private BattleSide sideOf(ServerPlayer player) {
        for (BattleActor a : side1.getActors()) {
            if (a instanceof PlayerBattleActor p && p.getUuid().equals(player.getUUID())) {
                return side1;
            }
        }
        return side2;
    }

    private void victory(BattleSide winners) {
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(this, List.of(winners.getActors())));
        end();
    }
}
