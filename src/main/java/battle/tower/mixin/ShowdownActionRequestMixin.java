/*
 * Limits the tower opponent's use of Terastallization and Dynamax in RCTBattleAI's move choice,
 * and only in battles the tower manager recognises. The HEAD hook edits the moveset before the AI
 * decides. It fixes one gimmick per battle, holds it back until a random turn based on difficulty,
 * and blocks it once it has been used. The RETURN hook of the same call reads the AI's answer and
 * records which gimmick it took. All state lives in static maps keyed by battle id, so every AI
 * instance and every Pokemon in one battle share it.
 */
package battle.tower.mixin;

import battle.tower.BattleTower;
import battle.tower.battle.BattleTowerManager;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.ShowdownActionResponse;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RCTBattleAI.class, remap = false)
public class ShowdownActionRequestMixin {

    // AI Gimmick tracking - random choice between tera/dynamax
    @Unique
    private static final Map<UUID, Boolean> battleTower$teraUsedInBattle = new ConcurrentHashMap<>();
    /**
     * Turn from which Tera is allowed. It is drawn once per battle, when a Tera-capable Pokemon
     * first reaches the check.
     */
    @Unique
    private static final Map<UUID, Integer> battleTower$teraAllowedTurn = new ConcurrentHashMap<>();
    @Unique
    private static final Map<UUID, Boolean> battleTower$dynamaxUsedInBattle = new ConcurrentHashMap<>();
    @Unique
    private static final Map<UUID, Integer> battleTower$dynamaxAllowedTurn = new ConcurrentHashMap<>();
    /**
     * Holds "tera", "dynamax" or "none". It is fixed on the first tower call for a battle and
     * never redrawn.
     */
    @Unique
    private static final Map<UUID, String> battleTower$chosenGimmick = new ConcurrentHashMap<>();
    
    /**
     * One generator serves the gimmick coin flip and both turn draws.
     */
    @Unique
    private static final Random battleTower$random = new Random();

    @Inject(method = "choose(Lcom/cobblemon/mod/common/battles/ActiveBattlePokemon;Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;Lcom/cobblemon/mod/common/battles/BattleSide;Lcom/cobblemon/mod/common/battles/ShowdownMoveset;Z)Lcom/cobblemon/mod/common/battles/ShowdownActionResponse;",
            at = @At("HEAD"), remap = false)
    private void battleTower$manageGimmicks(ActiveBattlePokemon pkmn, PokemonBattle battle, BattleSide aiSide,
            ShowdownMoveset moveset, boolean forceSwitch, CallbackInfoReturnable<ShowdownActionResponse> cir) {
        // Without a battle id no per-battle state can be looked up, so the AI is left untouched.
        if (battle == null || battle.getBattleId() == null) {
            return;
        }

        UUID battleId = battle.getBattleId();

        // ONLY INTERFERE IN BATTLE TOWER BATTLES
        if (!battleTower$isBattleTowerBattle(battleId)) {
            return; // Let normal RCT AI logic handle gimmicks
        }

        // With no moveset there is nothing to restrict.
        if (moveset == null) {
            return;
        }

        // Check if gimmicks are disabled for this battle
        boolean isNoTeraBattle = BattleTower.isNoTeraBattle(battleId);
        boolean isNoDynamaxBattle = BattleTower.isNoDynamaxBattle(battleId);
        boolean isNoMegaBattle = BattleTower.isNoMegaBattle(battleId);

        // Randomly choose which gimmick the AI will use (tera OR dynamax)
        // This happens once per battle based on which is available
        String chosenGimmick = battleTower$chosenGimmick.computeIfAbsent(battleId, id -> {
            if (!isNoTeraBattle && !isNoDynamaxBattle) {
                // Both available - randomly pick one
                String choice = battleTower$random.nextBoolean() ? "tera" : "dynamax";
                BattleTower.LOGGER.debug("[GIMMICK] Battle {} - AI randomly chose {} (both available)", battleId, choice);
                return choice;
            } else if (!isNoTeraBattle) {
                return "tera";
            } else if (!isNoDynamaxBattle) {
                return "dynamax";
            } else {
                return "none";
            }
        });

        // ==================== DYNAMAX HANDLING ====================
        if (isNoDynamaxBattle || "tera".equals(chosenGimmick)) {
            // Clearing the max moves along with the flag leaves the AI no way to choose a Max
            // Move.
            moveset.setCanDynamax(false);
            moveset.setMaxMoves(null);
        } else if ("dynamax".equals(chosenGimmick)) {
            // AI chose to use Dynamax
            boolean canDynamax = moveset.getCanDynamax();

            if (canDynamax) {
                // The delay only applies when this Pokemon can Dynamax now. That means the allowed
                // turn is drawn on the first such call, not at battle start.
                int currentTurn = battle.getTurn();

                int allowedTurn = battleTower$dynamaxAllowedTurn.computeIfAbsent(battleId, id -> {
                    String difficulty = battleTower$getDifficultyForBattle(id);
                    int turn = battleTower$getRandomDynamaxTurn(difficulty);
                    BattleTower.LOGGER.debug("[DYNAMAX] Battle {} ({}) - AI will be allowed to Dynamax on turn {}", id, difficulty, turn);
                    return turn;
                });

                // For example, if the drawn turn is 3, Dynamax is blocked on turn 2 and available
                // from turn 3 on.
                if (currentTurn < allowedTurn) {
                    moveset.setCanDynamax(false);
                    moveset.setMaxMoves(null);
                    BattleTower.LOGGER.debug("[DYNAMAX DELAY] Turn {} - Blocking AI Dynamax until turn {} for battle {}",
                            currentTurn, allowedTurn, battleId);
                } else {
                    // The marker is set by battleTower$markUsedGimmick once the AI's answer
                    // Dynamaxes, so a turn on which it picks a plain move keeps Dynamax open; every
                    // later call, including another Pokemon's, is blocked.
                    Boolean previouslyUsed = battleTower$dynamaxUsedInBattle.get(battleId);

                    // Only the presence of an entry matters. A stored value is always true.
                    if (previouslyUsed != null) {
                        moveset.setCanDynamax(false);
                        moveset.setMaxMoves(null);
                        BattleTower.LOGGER.debug("[DYNAMAX BLOCK] Blocking AI Dynamax - AI already used Dynamax this battle {}", battleId);
                    } else {
                        BattleTower.LOGGER.debug("[DYNAMAX] Turn {} - Allowing AI Dynamax for battle {}", currentTurn, battleId);
                    }
                }
            }
        }

        // ==================== TERA HANDLING ====================
        if (isNoTeraBattle || "dynamax".equals(chosenGimmick)) {
            // Block tera if it's a no-tera battle OR if AI chose dynamax this battle
            moveset.setCanTerastallize(null);
            // Tera is cleared even when Dynamax was chosen but is not possible this turn, so the
            // AI never gets both gimmicks in one battle.
            return;
        }

        // A null or empty Tera type means this Pokemon cannot Terastallize. Returning before the
        // draw keeps the turn unset until a capable Pokemon appears.
        String teraType = moveset.getCanTerastallize();
        if (teraType == null || teraType.isEmpty()) {
            return;
        }

        int currentTurn = battle.getTurn();

        int allowedTurn = battleTower$teraAllowedTurn.computeIfAbsent(battleId, id -> {
            String difficulty = battleTower$getDifficultyForBattle(id);
            int turn = battleTower$getRandomTeraTurn(difficulty);
            BattleTower.LOGGER.debug("[TERA] Battle {} ({}) - AI will be allowed to Tera on turn {}", id, difficulty, turn);
            return turn;
        });

        // Don't allow tera until the allowed turn
        if (currentTurn < allowedTurn) {
            // The Tera type is set to null to block Tera, matching how the moveset reports it as
            // unavailable.
            moveset.setCanTerastallize(null);
            BattleTower.LOGGER.debug("[TERA DELAY] Turn {} - Blocking AI Tera until turn {} for battle {}",
                    currentTurn, allowedTurn, battleId);
            return;
        }

        // After the allowed turn, check if AI has used tera yet this battle (marked on its answer)
        Boolean previouslyUsed = battleTower$teraUsedInBattle.get(battleId);

        // Once the RETURN hook has recorded Tera, every later call in the battle is blocked, for
        // any Pokemon.
        if (previouslyUsed != null) {
            moveset.setCanTerastallize(null);
            BattleTower.LOGGER.debug("[TERA BLOCK] Blocking AI Tera - AI already used Tera this battle {}", battleId);
        } else {
            BattleTower.LOGGER.debug("[TERA] Turn {} - Allowing AI Tera for battle {}", currentTurn, battleId);
        }
    }

    /**
     * Marks Tera or Dynamax as used once the AI's answer in a tower battle takes it; an allowed
     * turn on which the AI picks a plain move leaves the gimmick open for later turns.
     */
    @Inject(method = "choose(Lcom/cobblemon/mod/common/battles/ActiveBattlePokemon;Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;Lcom/cobblemon/mod/common/battles/BattleSide;Lcom/cobblemon/mod/common/battles/ShowdownMoveset;Z)Lcom/cobblemon/mod/common/battles/ShowdownActionResponse;",
            at = @At("RETURN"), remap = false)
    private void battleTower$markUsedGimmick(ActiveBattlePokemon pkmn, PokemonBattle battle, BattleSide aiSide,
            ShowdownMoveset moveset, boolean forceSwitch, CallbackInfoReturnable<ShowdownActionResponse> cir) {
        // Uses the same guards as the HEAD hook, so only tower battles ever gain a used marker.
        if (battle == null || battle.getBattleId() == null || moveset == null
                || !battleTower$isBattleTowerBattle(battle.getBattleId())) {
            return;
        }
        // The choice is matched as text in the Showdown command string. Tera is tested first, and
        // the else means a single answer marks at most one gimmick.
        String choice = cir.getReturnValue().toShowdownString(pkmn, moveset);
        if (choice.contains("terastal")) {
            battleTower$teraUsedInBattle.put(battle.getBattleId(), true);
        } else if (choice.contains("dynamax")) {
            battleTower$dynamaxUsedInBattle.put(battle.getBattleId(), true);
        }
    }

    @Unique
    private static int battleTower$getRandomTeraTurn(String difficulty) {
        // A null difficulty is treated as medium. Unknown names fall to the default branch, which
        // uses the same range as medium. For example, for "easy", nextInt(4) gives 0 to 3, which
        // yields turns 3 to 6.
        if (difficulty == null) difficulty = "medium";
        return switch (difficulty.toLowerCase()) {
            case "easy"   -> 3 + battleTower$random.nextInt(4);  // Turns 3-6
            case "medium" -> 2 + battleTower$random.nextInt(4);  // Turns 2-5
            case "hard"   -> 1 + battleTower$random.nextInt(3);  // Turns 1-3
            case "extreme"-> 1 + battleTower$random.nextInt(2);  // Turns 1-2
            default       -> 2 + battleTower$random.nextInt(4);
        };
    }

    @Unique
    private static int battleTower$getRandomDynamaxTurn(String difficulty) {
        // Uses the same ranges as the Tera draw, so the two delays differ only in which random
        // value is drawn. For example, for "extreme", 1 plus nextInt(2) gives turn 1 or 2.
        if (difficulty == null) difficulty = "medium";
        return switch (difficulty.toLowerCase()) {
            case "easy"   -> 3 + battleTower$random.nextInt(4);  // Turns 3-6
            case "medium" -> 2 + battleTower$random.nextInt(4);  // Turns 2-5
            case "hard"   -> 1 + battleTower$random.nextInt(3);  // Turns 1-3
            case "extreme"-> 1 + battleTower$random.nextInt(2);  // Turns 1-2
            default       -> 2 + battleTower$random.nextInt(4);
        };
    }

    /**
     * The difficulty name is passed through as stored. The case is normalised by the turn draws.
     */
    @Unique
    private static String battleTower$getDifficultyForBattle(UUID battleId) {
        return BattleTower.getBattleDifficulty(battleId);
    }

    /**
     * Both hooks use this check, so battles outside the tower keep the stock AI behaviour.
     */
    @Unique
    private static boolean battleTower$isBattleTowerBattle(UUID battleId) {
        return BattleTowerManager.isBattleTowerBattle(battleId);
    }
}
