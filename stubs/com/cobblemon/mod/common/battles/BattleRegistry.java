// Stand-in for Cobblemon (BattleRegistry): the running battles; a player is in at most one.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private final Map<UUID, PokemonBattle> battles = new LinkedHashMap<>();

    static {
        // As in the game, a player who leaves (also when the server stops) ends the battle they are in.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> {
            PokemonBattle battle = INSTANCE.getBattleByParticipatingPlayerId(e.getEntity().getUUID());
            if (battle != null) {
                battle.end();
            }
        });
    }

    /** Null when a player of it is already in a battle. */
    public PokemonBattle startBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        // A refusal gives null here; Cobblemon's startBattle returns a result object that carries
        // the errors.
        PokemonBattle battle = new PokemonBattle(format, side1, side2);
        for (BattleActor actor : battle.getActors()) {
            if (actor instanceof PlayerBattleActor p && getBattleByParticipatingPlayerId(p.getUuid()) != null) {
                return null;
            }
        }
        battles.put(battle.getBattleId(), battle);
        return battle;
    }

    public PokemonBattle getBattle(UUID battleId) {
        return battles.get(battleId);
    }

    public PokemonBattle getBattleByParticipatingPlayerId(UUID playerId) {
        for (PokemonBattle battle : battles.values()) {
            for (BattleActor actor : battle.getActors()) {
                if (actor instanceof PlayerBattleActor p && p.getUuid().equals(playerId)) {
                    return battle;
                }
            }
        }
        return null;
    }

    public void closeBattle(PokemonBattle battle) {
        battles.remove(battle.getBattleId());
    }
}
