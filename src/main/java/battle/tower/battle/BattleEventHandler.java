/*
 * Routes Cobblemon battle outcomes into Battle Tower progress. init subscribes two listeners at
 * normal priority. Each victory event reports a win or a loss to BattleTowerManager for every
 * participating player who has an active tower session and a live server entity. Each flee event
 * reports a loss for the fleeing player under the same two checks.
 */
package battle.tower.battle;

import battle.tower.BattleTower;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import java.util.UUID;

import kotlin.Unit;

import net.minecraft.server.level.ServerPlayer;

/**
 * Handles Cobblemon battle events to update Battle Tower state
 */
public class BattleEventHandler {

    public static void init() {
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, BattleEventHandler::onBattleVictory);
        CobblemonEvents.BATTLE_FLED.subscribe(Priority.NORMAL, BattleEventHandler::onBattleFled);

        BattleTower.LOGGER.info("Battle Tower event handlers registered");
    }

    /**
     * Each player actor is judged on its own, so two session holders in one battle can receive
     * opposite outcomes. Winners are matched by UUID rather than by actor identity.
     */
    private static Unit onBattleVictory(BattleVictoryEvent event) {
        PokemonBattle battle = event.getBattle();
        var winners = event.getWinners();

        // Look at every player taking part in the battle
        for (BattleActor actor : battle.getActors()) {
            // Non-player actors are skipped and never trigger tower updates.
            if (actor instanceof PlayerBattleActor playerActor) {
                UUID playerUUID = playerActor.getUuid();

                // Check if this player has an active Battle Tower session
                if (BattleTowerManager.hasActiveSession(playerUUID)) {
                    ServerPlayer player = playerActor.getEntity();
                    // Without a live entity, nothing is reported for this player.
                    if (player != null) {
                        // Check if the player won
                        boolean playerWon = winners.stream()
                            .anyMatch(winner -> winner instanceof PlayerBattleActor pa && pa.getUuid().equals(playerUUID));

                        if (playerWon) {
                            BattleTowerManager.onBattleWin(player);
                        } else {
                            BattleTowerManager.onBattleLoss(player);
                        }
                    }
                }
            }
        }

        // The listener is a Kotlin function type, so it must return Unit.
        return Unit.INSTANCE;
    }

    private static Unit onBattleFled(BattleFledEvent event) {
        PokemonBattle battle = event.getBattle();
        PlayerBattleActor fleer = event.getPlayer();

        if (fleer != null) {
            UUID playerUUID = fleer.getUuid();

            if (BattleTowerManager.hasActiveSession(playerUUID)) {
                ServerPlayer player = fleer.getEntity();
                if (player != null) {
                    BattleTower.LOGGER.info("{} fled from Battle Tower battle", player.getName().getString());
                    // Fleeing counts the same as losing for the tower.
                    BattleTowerManager.onBattleLoss(player);
                }
            }
        }

        return Unit.INSTANCE;
    }
}
