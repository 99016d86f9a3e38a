package battle.tower.battle;

import battle.tower.BattleTower;
import battle.tower.BattleTowerEntities;
import battle.tower.data.BattleSettings;
import battle.tower.data.BattleTowerTeams;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TeamSnapshot;
import battle.tower.data.TeamTracker;
import battle.tower.data.TowerDataManager;
import battle.tower.entity.BattleTowerTrainerEntity;
import battle.tower.platform.NetworkHelper;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerBag;
import com.gitlab.srcmc.rctapi.api.trainer.TrainerNPC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

/**
 * Manages Battle Tower battles.
 * Handles team locking, battle initiation, and run progression.
 */
public class BattleTowerManager {
    
    // Active battle sessions (player UUID -> battle session)
    private static final Map<UUID, BattleTowerSession> activeSessions = new HashMap<>();
    
    /**
     * Attempt to lock in the player's current party for a run.
     * Returns true if successful, false if invalid.
     */
    public static boolean lockInTeam(ServerPlayer player, BattleSettings settings) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        
        if (data.isPartyLockedIn()) {
            player.sendSystemMessage(Component.literal("§cYour team is already locked in!"));
            return false;
        }
        
        // Get player's party using Cobblemon API
        List<Pokemon> validPokemon = new ArrayList<>();
        List<Pokemon> partyPokemon = new ArrayList<>();
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            for (int i = 0; i < party.size(); i++) {
                Pokemon p = party.get(i);
                // The snapshot takes every occupied slot, as the party check before each battle
                // does; only healthy Pokemon count towards the checks below.
                if (p != null) {
                    partyPokemon.add(p);
                }
                if (p != null && !p.isFainted()) {
                    validPokemon.add(p);
                }
            }
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to get player party: {}", e.getMessage());
            player.sendSystemMessage(Component.literal("§cFailed to access your Pokemon party!"));
            return false;
        }
        
        if (validPokemon.isEmpty()) {
            player.sendSystemMessage(Component.literal("§cYou need at least one healthy Pokemon!"));
            return false;
        }
        
        // Validate team size based on battle mode
        int minRequired = settings.getBattleMode().getMinPokemon();
        int maxRequired = settings.getBattleMode().getMaxPokemon();
        
        // The size limits apply to healthy Pokemon only, not to the whole party.
        if (validPokemon.size() < minRequired) {
            player.sendSystemMessage(Component.literal("§cYou need at least " + minRequired + " Pokemon for " + settings.getBattleMode().getDisplayName() + "!"));
            return false;
        }
        
        if (validPokemon.size() > maxRequired) {
            player.sendSystemMessage(Component.literal("§cYou can have at most " + maxRequired + " Pokemon for " + settings.getBattleMode().getDisplayName() + "!"));
            return false;
        }
        
        // Check for legendary restriction
        if (!settings.isAllowLegendaries()) {
            for (Pokemon pokemon : partyPokemon) {
                // The first restricted Pokemon stops the lock-in, and only that one is named to
                // the player.
                if (LegendaryChecker.isRestricted(pokemon)) {
                    player.sendSystemMessage(Component.literal("§c" + pokemon.getSpecies().getName() + " is restricted (" + LegendaryChecker.getRestrictionReason(pokemon) + ")!"));
                    player.sendSystemMessage(Component.literal("§7Enable 'Allow Legendaries' to use restricted Pokemon (reduces BP to 1 per win)"));
                    return false;
                }
            }
        }
        
        // Create team snapshot
        TeamSnapshot snapshot = new TeamSnapshot();
        snapshot.captureTeam(partyPokemon, player.getUUID());
        
        // Lock in the team
        data.lockInTeam(snapshot, settings);
        // The data is saved immediately so the lock-in persists before any battle starts.
        TowerDataManager.savePlayerData(player.getUUID());
        
        player.sendSystemMessage(Component.literal("§aTeam locked in! Click 'Battle' to start your run."));
        player.sendSystemMessage(Component.literal("§7Mode: " + settings.getLevelMode().getDisplayName() + " | " + settings.getBattleMode().getDisplayName()));
        
        return true;
    }
    
    /**
     * Forfeit the player's current run.
     * Ends any active battle and cleans up entities.
     */
    public static void forfeitRun(ServerPlayer player) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        
        if (!data.isRunActive()) {
            player.sendSystemMessage(Component.literal("§cYou don't have an active run!"));
            return;
        }
        
        // Leave any co-op queue
        CoopMatchmaking.leaveQueue(player);
        
        // End active battle if any
        BattleTowerSession session = activeSessions.remove(player.getUUID());
        if (session != null) {
            // End the battle in the battle system
            try {
                com.gitlab.srcmc.rctapi.api.RCTApi rctApi = BattleTower.getRCTApi();
                if (rctApi != null) {
                    com.gitlab.srcmc.rctapi.api.battle.BattleState battleState = rctApi.getBattleManager().getState(session.battleId);
                    if (battleState != null) {
                        com.cobblemon.mod.common.api.battles.model.PokemonBattle battle = battleState.getBattle();
                        if (battle != null) {
                            // Ending the battle is best effort. A failure is only logged, and the
                            // entity cleanup and forfeit still go ahead.
                            battle.end();
                            BattleTower.LOGGER.info("Ended active battle {} for forfeiting player {}", session.battleId, player.getName().getString());
                        }
                    }
                }
            } catch (Exception e) {
                BattleTower.LOGGER.error("Failed to end battle during forfeit: {}", e.getMessage());
            }
            
            // Clean up all tracked data for this battle
            BattleTower.cleanupBattle(session.battleId);
            
            // Remove trainer and dummy entities
            if (session.trainerEntity != null && !session.trainerEntity.isRemoved()) {
                session.trainerEntity.discard();
            }
            if (session.dummyEntity != null && !session.dummyEntity.isRemoved()) {
                session.dummyEntity.discard();
            }
        }
        
        // The floor count is read before forfeitRun because that call changes the run state.
        // Example: current floor 8 reports 7 floors reached.
        int floorsReached = data.getCurrentFloor() - 1; // Floors completed = current floor - 1
        data.forfeitRun();
        
        // Clear used teams for a fresh run
        TeamTracker.clearUsedTeams(player.getUUID());
        
        TowerDataManager.savePlayerData(player.getUUID());
        
        player.sendSystemMessage(Component.literal("§eRun forfeited. You reached floor " + floorsReached + "."));
        
        // Sync data to client UI
        NetworkHelper.sendDataToClient(player);
    }
    
    /**
     * Start a new battle for the player.
     * Returns the battle session if successful, null otherwise.
     */
    public static BattleTowerSession startBattle(ServerPlayer player, BlockPos blockPos) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        
        if (!data.isPartyLockedIn()) {
            player.sendSystemMessage(Component.literal("§cYou need to lock in your team first!"));
            return null;
        }
        
        // Start run if needed
        if (!data.isRunActive()) {
            data.startRun();
            TowerDataManager.savePlayerData(player.getUUID());
        }
        
        // Validate team hasn't changed from snapshot
        TeamSnapshot snapshot = data.getTeamSnapshot();
        // This check runs on every battle, not only the first, so swapping Pokemon mid-run blocks
        // further battles until the original party is restored.
        if (!validatePartyMatchesSnapshot(player, snapshot)) {
            player.sendSystemMessage(Component.literal("§cYour party has changed from the locked-in team!"));
            player.sendSystemMessage(Component.literal("§7Please restore your original Pokemon (species, held items, and abilities must match) to continue your run."));
            return null;
        }
        
        BattleSettings settings = data.getBattleSettings();
        int currentFloor = data.getCurrentFloor();
        
        // Check if co-op mode
        if (settings.getBattleMode().isCoop()) {
            // Look for partner
            ServerPlayer partner = CoopMatchmaking.joinQueue(
                player, settings, currentFloor
            );
            
            // A null partner means this player is now waiting in the queue; no session is created
            // yet.
            if (partner == null) {
                return null; // Waiting for partner
            }
            
            // Both players ready - start co-op battle
            return startCoopBattle(player, partner, blockPos);
        }
        
        // Start solo/doubles battle
        return startSoloBattle(player, blockPos);
    }
    
    /**
     * Start a solo or doubles battle.
     */
    private static BattleTowerSession startSoloBattle(ServerPlayer player, BlockPos blockPos) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        BattleSettings settings = data.getBattleSettings();
        int currentFloor = data.getCurrentFloor();
        
        // Get RCT API
        com.gitlab.srcmc.rctapi.api.RCTApi rctApi = BattleTower.getRCTApi();
        if (rctApi == null) {
            player.sendSystemMessage(Component.literal("§cRCT API not available!"));
            BattleTower.LOGGER.error("RCT API not initialized");
            return null;
        }
        
        // Get opponent team for current floor (solo mode)
        BattleTowerTeams.TeamResult teamResult = BattleTowerTeams.getTeamForFloor(currentFloor, player.getUUID());
        
        Pokemon[] opponentTeam = teamResult.team;
        String trainerName = teamResult.trainerName;
        if (opponentTeam == null || opponentTeam.length == 0) {
            player.sendSystemMessage(Component.literal("§cFailed to create opponent team!"));
            return null;
        }
        
        // Create trainer NPC
        TrainerResult trainerResult = createTrainer(
            player, blockPos, currentFloor, opponentTeam, settings, trainerName
        );
        
        if (trainerResult == null || trainerResult.trainer == null) {
            player.sendSystemMessage(Component.literal("§cFailed to create trainer!"));
            return null;
        }
        
        TrainerNPC trainer = trainerResult.trainer;
        BattleTowerTrainerEntity trainerEntity = trainerResult.visualEntity;
        net.minecraft.world.entity.monster.Zombie dummyEntity = trainerResult.dummyEntity;
        
        // Create battle rules
        com.gitlab.srcmc.rctapi.api.battle.BattleRules.Builder rulesBuilder = new com.gitlab.srcmc.rctapi.api.battle.BattleRules.Builder();
        
        // Item use limit depends on the floor
        if (currentFloor <= 5) {
            rulesBuilder.withMaxItemUses(-1);
        } else if (currentFloor <= 10) {
            rulesBuilder.withMaxItemUses(3);
        } else if (currentFloor <= 15) {
            rulesBuilder.withMaxItemUses(2);
        } else {
            rulesBuilder.withMaxItemUses(1);
        }
        
        // Set forced level if specified
        if (settings.getLevelMode().isForced()) {
            // Forced level mode sets both level adjustment flags in the rules, and the level
            // itself is set on the format below.
            rulesBuilder.withAdjustPlayerLevels(true);
            rulesBuilder.withAdjustNPCLevels(true);
        }
        
        com.gitlab.srcmc.rctapi.api.battle.BattleRules battleRules = rulesBuilder.build();
        
        // Determine battle format
        com.gitlab.srcmc.rctapi.api.battle.BattleFormat format;
        switch (settings.getBattleMode()) {
            case DOUBLES:
            case COOP_DOUBLES:
                format = com.gitlab.srcmc.rctapi.api.battle.BattleFormat.GEN_9_DOUBLES;
                break;
            default:
                format = com.gitlab.srcmc.rctapi.api.battle.BattleFormat.GEN_9_SINGLES;
                break;
        }
        
        // Get battle format and apply forced level if needed
        com.cobblemon.mod.common.battles.BattleFormat cobblemonFormat = format.getCobblemonBattleFormat();
        
        // Apply level adjustments to the battle format if forced level is set
        if (settings.getLevelMode().isForced()) {
            int forcedLevel = settings.getLevelMode().getLevel();
            // A forced level outside 1 to 100 leaves the format unchanged, although the adjustment
            // flags stay set.
            if (forcedLevel > 0 && forcedLevel <= 100) {
                cobblemonFormat = cobblemonFormat.copy(
                    cobblemonFormat.getMod(),
                    cobblemonFormat.getBattleType(),
                    cobblemonFormat.getRuleSet(),
                    cobblemonFormat.getGen(),
                    forcedLevel
                );
                BattleTower.LOGGER.info("Battle Tower: Using forced level {}", forcedLevel);
            }
        }
        
        // Use final variable for lambda
        final com.cobblemon.mod.common.battles.BattleFormat finalFormat = cobblemonFormat;
        
        // Start battle using RCT API directly
        com.gitlab.srcmc.rctapi.api.trainer.TrainerPlayer playerTrainer = new com.gitlab.srcmc.rctapi.api.trainer.TrainerPlayer(player);
        
        UUID battleId = rctApi.getBattleManager().startBattle(
            List.of(playerTrainer),
            List.of(trainer),
            () -> finalFormat, // Battle format
            battleRules
        );
        
        // A null battle ID means the battle did not start; the spawned trainer is discarded below.
        if (battleId != null) {
            // Track the battle and Pokemon UUIDs
            BattleTower.trackBattle(battleId);
            
            // Register gimmick handlers for this battle based on floor
            BattleTower.registerBattleGimmicks(battleId, currentFloor);
            
            // Get the battle to track Pokemon UUIDs
            try {
                // Failing to track Pokemon UUIDs is logged and does not cancel the battle or the
                // session.
                com.gitlab.srcmc.rctapi.api.battle.BattleState battleState = rctApi.getBattleManager().getState(battleId);
                if (battleState != null) {
                    com.cobblemon.mod.common.api.battles.model.PokemonBattle battle = battleState.getBattle();
                    
                    // Track all Pokemon in the battle
                    for (com.cobblemon.mod.common.api.battles.model.actor.BattleActor actor : battle.getActors()) {
                        for (com.cobblemon.mod.common.battles.pokemon.BattlePokemon battlePokemon : actor.getPokemonList()) {
                            Pokemon effectedPokemon = battlePokemon.getEffectedPokemon();
                            // Every battler is tracked, including the player's own Pokemon, so
                            // cleanupBattle can release all of them.
                            BattleTower.trackPokemon(effectedPokemon.getUuid());
                        }
                    }
                }
            } catch (Exception e) {
                BattleTower.LOGGER.error("Failed to track Pokemon UUIDs", e);
            }
            
            // Create session
            BattleTowerSession session = new BattleTowerSession(battleId, player.getUUID(), currentFloor, opponentTeam, trainerEntity, dummyEntity);
            activeSessions.put(player.getUUID(), session);
            
            player.sendSystemMessage(Component.literal("§6Battle Tower §7- §eFloor " + currentFloor));
            BattleTower.LOGGER.info("Started Battle Tower battle for {} on floor {}", player.getName().getString(), currentFloor);
            return session;
        } else {
            trainerEntity.discard();
            player.sendSystemMessage(Component.literal("§cFailed to start battle!"));
            return null;
        }
    }
    
    /**
     * Start a co-op battle between two players.
     */
    private static BattleTowerSession startCoopBattle(
        ServerPlayer player1, 
        ServerPlayer player2, 
        BlockPos blockPos
    ) {
        PlayerTowerData data1 = TowerDataManager.getPlayerData(player1.getUUID());
        // The second player's data is fetched but its settings and floor are ignored; the battle
        // runs on the first player's settings and floor.
        TowerDataManager.getPlayerData(player2.getUUID());
        BattleSettings settings = data1.getBattleSettings();
        int currentFloor = data1.getCurrentFloor();
        
        // Get RCT API
        com.gitlab.srcmc.rctapi.api.RCTApi rctApi = BattleTower.getRCTApi();
        if (rctApi == null) {
            player1.sendSystemMessage(Component.literal("§cRCT API not available!"));
            player2.sendSystemMessage(Component.literal("§cRCT API not available!"));
            BattleTower.LOGGER.error("RCT API not initialized");
            return null;
        }
        
        // Get opponent team for current floor
        BattleTowerTeams.TeamResult teamResult = BattleTowerTeams.getTeamForFloor(currentFloor, player1.getUUID());
        
        Pokemon[] opponentTeam = teamResult.team;
        String trainerName = teamResult.trainerName;
        if (opponentTeam == null || opponentTeam.length == 0) {
            player1.sendSystemMessage(Component.literal("§cFailed to create opponent team!"));
            player2.sendSystemMessage(Component.literal("§cFailed to create opponent team!"));
            return null;
        }
        
        // Create trainer using shared method (pass player1 for skin, settings, name)
        TrainerResult trainerResult = createTrainer(
            player1, blockPos, currentFloor, opponentTeam, settings, trainerName
        );
        
        if (trainerResult == null || trainerResult.trainer == null) {
            player1.sendSystemMessage(Component.literal("§cFailed to create trainer!"));
            player2.sendSystemMessage(Component.literal("§cFailed to create trainer!"));
            return null;
        }
        
        TrainerNPC trainer = trainerResult.trainer;
        BattleTowerTrainerEntity trainerEntity = trainerResult.visualEntity;
        net.minecraft.world.entity.monster.Zombie dummyEntity = trainerResult.dummyEntity;
        
        // Create battle rules
        com.gitlab.srcmc.rctapi.api.battle.BattleRules.Builder rulesBuilder = new com.gitlab.srcmc.rctapi.api.battle.BattleRules.Builder();
        
        // Item use limit depends on the floor
        if (currentFloor <= 5) {
            rulesBuilder.withMaxItemUses(-1);
        } else if (currentFloor <= 10) {
            rulesBuilder.withMaxItemUses(3);
        } else if (currentFloor <= 15) {
            rulesBuilder.withMaxItemUses(2);
        } else {
            rulesBuilder.withMaxItemUses(1);
        }
        
        // Set forced level if specified
        if (settings.getLevelMode().isForced()) {
            rulesBuilder.withAdjustPlayerLevels(true);
            rulesBuilder.withAdjustNPCLevels(true);
        }
        
        com.gitlab.srcmc.rctapi.api.battle.BattleRules battleRules = rulesBuilder.build();
        
        // Use GEN_9_MULTI battle format for co-op
        com.gitlab.srcmc.rctapi.api.battle.BattleFormat format = com.gitlab.srcmc.rctapi.api.battle.BattleFormat.GEN_9_MULTI;
        
        // Get battle format and apply forced level if needed
        com.cobblemon.mod.common.battles.BattleFormat cobblemonFormat = format.getCobblemonBattleFormat();
        
        // Apply level adjustments to the battle format if forced level is set
        if (settings.getLevelMode().isForced()) {
            int forcedLevel = settings.getLevelMode().getLevel();
            if (forcedLevel > 0 && forcedLevel <= 100) {
                cobblemonFormat = cobblemonFormat.copy(
                    cobblemonFormat.getMod(),
                    cobblemonFormat.getBattleType(),
                    cobblemonFormat.getRuleSet(),
                    cobblemonFormat.getGen(),
                    forcedLevel
                );
                BattleTower.LOGGER.info("Battle Tower Co-op: Using forced level {}", forcedLevel);
            }
        }
        
        // Use final variable for lambda
        final com.cobblemon.mod.common.battles.BattleFormat finalFormat = cobblemonFormat;
        
        // Create TrainerPlayer instances for RCT API
        com.gitlab.srcmc.rctapi.api.trainer.TrainerPlayer playerTrainer1 = new com.gitlab.srcmc.rctapi.api.trainer.TrainerPlayer(player1);
        com.gitlab.srcmc.rctapi.api.trainer.TrainerPlayer playerTrainer2 = new com.gitlab.srcmc.rctapi.api.trainer.TrainerPlayer(player2);
        
        // Create two separate NPC trainers for co-op (one per player)
        Pokemon[] team1 = new Pokemon[3];
        Pokemon[] team2 = new Pokemon[3];
        // The co-op opponent team is split into two NPC teams of three, so the floor's team needs
        // at least six entries; a shorter array makes this copy throw, and the exception is not
        // caught here.
        System.arraycopy(opponentTeam, 0, team1, 0, 3);
        // The second trainer gets entries 3 to 5, so both NPCs together field the same six Pokemon
        // as the single team in solo mode.
        System.arraycopy(opponentTeam, 3, team2, 0, 3);
        
        // Create second dummy entity for partner trainer
        net.minecraft.world.entity.monster.Zombie partnerDummyEntity = new net.minecraft.world.entity.monster.Zombie(
            EntityType.ZOMBIE, player1.level()
        );
        partnerDummyEntity.setPos(blockPos.getX() + 0.5, blockPos.getY(), blockPos.getZ() + 0.5);
        partnerDummyEntity.setInvulnerable(true);
        partnerDummyEntity.setNoAi(true);
        partnerDummyEntity.setSilent(true);
        partnerDummyEntity.setInvisible(true);
        partnerDummyEntity.setCustomName(Component.literal(trainerName + " (Partner)"));
        partnerDummyEntity.setCustomNameVisible(false);
        
        TrainerNPC trainer2 = new TrainerNPC(
            com.gitlab.srcmc.rctapi.api.util.Text.literal(trainerName + " (Partner)"),
            team2,
            createTrainerBag(currentFloor),
            createAIForFloor(currentFloor),
            partnerDummyEntity
        );
        
        TrainerNPC trainer1 = new TrainerNPC(
            com.gitlab.srcmc.rctapi.api.util.Text.literal(trainerName),
            team1,
            createTrainerBag(currentFloor),
            createAIForFloor(currentFloor),
            dummyEntity
        );
        
        // Start co-op battle using RCT API
        UUID battleId = rctApi.getBattleManager().startBattle(
            List.of(playerTrainer1, playerTrainer2),
            List.of(trainer1, trainer2),
            () -> finalFormat, // Battle format
            battleRules
        );
        
        if (battleId != null) {
            // Track the battle and Pokemon UUIDs
            BattleTower.trackBattle(battleId);
            
            // Register gimmick handlers for this battle based on floor
            BattleTower.registerBattleGimmicks(battleId, currentFloor);
            
            // Get the battle to track Pokemon UUIDs
            try {
                com.gitlab.srcmc.rctapi.api.battle.BattleState battleState = rctApi.getBattleManager().getState(battleId);
                if (battleState != null) {
                    com.cobblemon.mod.common.api.battles.model.PokemonBattle battle = battleState.getBattle();
                    
                    // Track all Pokemon in the battle
                    for (com.cobblemon.mod.common.api.battles.model.actor.BattleActor actor : battle.getActors()) {
                        for (com.cobblemon.mod.common.battles.pokemon.BattlePokemon battlePokemon : actor.getPokemonList()) {
                            Pokemon effectedPokemon = battlePokemon.getEffectedPokemon();
                            BattleTower.trackPokemon(effectedPokemon.getUuid());
                        }
                    }
                }
            } catch (Exception e) {
                BattleTower.LOGGER.error("Failed to track Pokemon UUIDs", e);
            }
            
            // Create sessions for both players
            BattleTowerSession session1 = new BattleTowerSession(battleId, player1.getUUID(), currentFloor, opponentTeam, trainerEntity, dummyEntity);
            // The partner dummy entity is never stored in a session, so neither the win, loss nor
            // forfeit path discards it.
            BattleTowerSession session2 = new BattleTowerSession(battleId, player2.getUUID(), currentFloor, opponentTeam, trainerEntity, dummyEntity);
            
            activeSessions.put(player1.getUUID(), session1);
            activeSessions.put(player2.getUUID(), session2);
            
            player1.sendSystemMessage(Component.literal("§6Battle Tower Co-op §7- §eFloor " + currentFloor));
            player2.sendSystemMessage(Component.literal("§6Battle Tower Co-op §7- §eFloor " + currentFloor));
            player1.sendSystemMessage(Component.literal("§7Partner: §b" + player2.getName().getString()));
            player2.sendSystemMessage(Component.literal("§7Partner: §b" + player1.getName().getString()));
            
            BattleTower.LOGGER.info("Started Co-op Battle Tower battle for {} and {} on floor {}", 
                player1.getName().getString(), player2.getName().getString(), currentFloor);
            // Only the first player's session is returned, even though both players now have a
            // session in the map.
            return session1;
        } else {
            trainerEntity.discard();
            player1.sendSystemMessage(Component.literal("§cFailed to start Co-op battle!"));
            player2.sendSystemMessage(Component.literal("§cFailed to start Co-op battle!"));
            return null;
        }
    }
    
    /**
     * Called when player wins a battle.
     */
    public static void onBattleWin(ServerPlayer player) {
        // The session is removed first so that a second win or loss report for the same player
        // does nothing.
        BattleTowerSession session = activeSessions.remove(player.getUUID());
        if (session == null) {
            return;
        }
        
        // Clean up tracked battle and Pokemon UUIDs
        BattleTower.cleanupBattle(session.battleId);
        
        // Remove trainer and dummy entities
        if (session.trainerEntity != null && !session.trainerEntity.isRemoved()) {
            session.trainerEntity.discard();
        }
        if (session.dummyEntity != null && !session.dummyEntity.isRemoved()) {
            session.dummyEntity.discard();
        }
        
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        // The session's entities are cleaned up even when no run is active; only floor progression
        // is skipped.
        if (!data.isRunActive()) {
            return;
        }
        
        // Progress to next floor
        data.onWin();
        TowerDataManager.savePlayerData(player.getUUID());
        
        player.sendSystemMessage(Component.literal("§aVictory!"));
        player.sendSystemMessage(Component.literal("§7Floor §e" + data.getCurrentFloor() + " §7| Streak: §a" + data.getCurrentStreak()));
        
        // Sync data to client UI
        NetworkHelper.sendDataToClient(player);
        
        BattleTower.LOGGER.info("{} won floor {}", player.getName().getString(), session.floor);
    }
    
    /**
     * Called when player loses a battle.
     */
    public static void onBattleLoss(ServerPlayer player) {
        // The session is removed first so that a repeated report for the same battle does nothing.
        BattleTowerSession session = activeSessions.remove(player.getUUID());
        if (session == null) {
            return;
        }
        
        // Clean up tracked battle and Pokemon UUIDs
        BattleTower.cleanupBattle(session.battleId);
        
        // Remove trainer and dummy entities
        if (session.trainerEntity != null && !session.trainerEntity.isRemoved()) {
            session.trainerEntity.discard();
        }
        if (session.dummyEntity != null && !session.dummyEntity.isRemoved()) {
            session.dummyEntity.discard();
        }
        
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        if (!data.isRunActive()) {
            return;
        }
        
        // Calculate BP earned from this run
        int floorsReached = data.getCurrentFloor() - 1; // Floors completed
        int earnedBP = data.onLoss();
        
        // Clear used teams for a fresh run
        TeamTracker.clearUsedTeams(player.getUUID());
        
        TowerDataManager.savePlayerData(player.getUUID());
        
        player.sendSystemMessage(Component.literal("§cDefeat!"));
        player.sendSystemMessage(Component.literal("§7You reached floor §e" + floorsReached));
        player.sendSystemMessage(Component.literal("§6+§e" + earnedBP + " BP §7earned from this run!"));
        
        // Sync data to client UI
        NetworkHelper.sendDataToClient(player);
        
        BattleTower.LOGGER.info("{} lost on floor {}, earned {} BP", player.getName().getString(), session.floor, earnedBP);
    }
    
    /**
     * Container for created trainer and its entities.
     */
    private static class TrainerResult {
        public final TrainerNPC trainer;
        public final BattleTowerTrainerEntity visualEntity;
        public final net.minecraft.world.entity.monster.Zombie dummyEntity;
        
        public TrainerResult(TrainerNPC trainer, BattleTowerTrainerEntity visualEntity, net.minecraft.world.entity.monster.Zombie dummyEntity) {
            this.trainer = trainer;
            this.visualEntity = visualEntity;
            this.dummyEntity = dummyEntity;
        }
    }
    
    /**
     * Check if player's current party matches the snapshot.
     * Verifies order, UUID, species, held item and ability of each Pokemon.
     */
    private static boolean validatePartyMatchesSnapshot(ServerPlayer player, TeamSnapshot snapshot) {
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<Pokemon> snapshotTeam = snapshot.getOriginalTeam();
            
            // Build current party list
            List<Pokemon> currentParty = new ArrayList<>();
            for (int i = 0; i < party.size(); i++) {
                Pokemon p = party.get(i);
                // Empty slots are skipped, so the party is compared as a compacted list; moving a
                // Pokemon into a different slot only matters if it changes the relative order.
                if (p != null) {
                    currentParty.add(p);
                }
            }
            
            // Check team size matches
            if (currentParty.size() != snapshotTeam.size()) {
                return false;
            }
            
            // Check each Pokemon matches
            for (int i = 0; i < snapshotTeam.size(); i++) {
                Pokemon snapshotPokemon = snapshotTeam.get(i);
                Pokemon currentPokemon = currentParty.get(i);
                
                // Check UUID (this is the most reliable way to track a Pokemon)
                if (!snapshotPokemon.getUuid().equals(currentPokemon.getUuid())) {
                    return false;
                }
                
                // Check species matches
                if (!snapshotPokemon.getSpecies().equals(currentPokemon.getSpecies())) {
                    return false;
                }
                
                // Check held item matches
                ItemStack snapshotItem = snapshotPokemon.heldItem();
                ItemStack currentItem = currentPokemon.heldItem();
                // Empty held items map to the sentinel "none" so two empty stacks compare equal
                // without a registry lookup.
                String snapshotItemId = snapshotItem.isEmpty() ? "none"
                        : BuiltInRegistries.ITEM.getKey(snapshotItem.getItem()).toString();
                String currentItemId = currentItem.isEmpty() ? "none"
                        : BuiltInRegistries.ITEM.getKey(currentItem.getItem()).toString();
                if (!snapshotItemId.equals(currentItemId)) {
                    return false;
                }
                
                // Check ability matches
                if (!snapshotPokemon.getAbility().getName().equals(currentPokemon.getAbility().getName())) {
                    return false;
                }
            }
            
            return true;
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to validate party: {}", e.getMessage());
            return false;
        }
    }
    
    /**
     * Create a trainer NPC with the team and AI for the current floor.
     * Returns both the NPC and the visual entity.
     */
    private static TrainerResult createTrainer(ServerPlayer player, BlockPos blockPos, int floor, Pokemon[] team, BattleSettings settings, String trainerName) {
        // Get the level for entity creation (get from ServerLevel)
        if (!(player.level() instanceof ServerLevel)) {
            return null;
        }
        ServerLevel serverLevel = (ServerLevel) player.level();
        
        try {
            // Create trainer bag with items based on floor
            TrainerBag bag = createTrainerBag(floor);
            
            // Create AI config based on floor difficulty
            RCTBattleAI battleAI = createAIForFloor(floor);

            // Spawn the visual entity
            // Calculate right-side position and yaw 180 degrees from player
            float playerYaw = player.getYRot();

            // Determine which way is "right" relative to player's facing direction
            // getClockWise() gives us what is 90 degrees clockwise from current facing
            net.minecraft.core.Direction facing = net.minecraft.core.Direction.fromYRot(playerYaw);
            net.minecraft.core.Direction rightDir = facing.getClockWise();

            // Offset in the "right" direction (1 block to the right)
            double posX = blockPos.getX() + 0.5 + rightDir.getStepX();
            double posY = blockPos.getY();
            double posZ = blockPos.getZ() + 0.5 + rightDir.getStepZ();
            // The trainer faces back toward the player. Example: player yaw 90 gives trainer yaw
            // 270.
            float yaw = player.getYRot() + 180.0f; // Face opposite direction

            BattleTowerTrainerEntity trainerEntity = new BattleTowerTrainerEntity(
                BattleTowerEntities.BATTLE_TOWER_TRAINER.get(),
                serverLevel
            );
            trainerEntity.setPos(posX, posY, posZ);

            // Pre-cache player's skin property for random skin selection
            trainerEntity.cacheOwnerTextureProperty(player);

            // Set the trainer name and rotation
            trainerEntity.setTrainerName(trainerName);
            trainerEntity.setEntityYaw(yaw);
            trainerEntity.setInvulnerable(true);
            trainerEntity.setNoGravity(true);
            // noPhysics is a field rather than a setter, so it is assigned directly.
            trainerEntity.noPhysics = true; // Disable collision
            trainerEntity.setCustomSkin("__random__"); // Use random skin initially
            // The visual entity is added to the world before the NPC is built; if a later step
            // throws, it stays spawned, but it is tracked for cleanup just below.
            serverLevel.addFreshEntity(trainerEntity);
            
            // Track the trainer entity for cleanup
            BattleTower.trackTrainerEntity(player.getUUID(), trainerEntity);

            // Create a basic zombie entity for RCT compatibility
            net.minecraft.world.entity.monster.Zombie dummyEntity = new net.minecraft.world.entity.monster.Zombie(
                EntityType.ZOMBIE,
                serverLevel
            );
            // The dummy zombie is given a position but never added to the world here; it only
            // backs the NPC inside the battle API.
            dummyEntity.setPos(posX, posY, posZ);
            dummyEntity.setInvulnerable(true);
            dummyEntity.setNoAi(true);
            dummyEntity.setSilent(true);
            dummyEntity.setInvisible(true); // Make the zombie invisible
            dummyEntity.setCustomName(Component.literal(trainerName));
            dummyEntity.setCustomNameVisible(false);
            
            // Create the NPC with the dummy entity
            TrainerNPC trainer = new TrainerNPC(
                com.gitlab.srcmc.rctapi.api.util.Text.literal(trainerName),
                team,
                bag,
                battleAI,
                dummyEntity // Required for the API, but our visual entity handles rendering
            );
            return new TrainerResult(trainer, trainerEntity, dummyEntity);
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to create trainer: {}", e.getMessage());
            return null;
        }
    }
    
    /**
     * Create trainer items based on floor level.
     */
    private static TrainerBag createTrainerBag(int floor) {
        TrainerBag bag = new TrainerBag();
        
        // A failure adding an item is logged and the bag is returned with whatever was already
        // added.
        try {
            // More and stronger items on higher floors
            if (floor >= 3) bag.add("cobblemon:potion", 2);
            if (floor >= 7) bag.add("cobblemon:super_potion", 2);
            if (floor >= 12) {
                bag.add("cobblemon:hyper_potion", 2);
                bag.add("cobblemon:full_heal", 1);
            }
            if (floor >= 18) {
                bag.add("cobblemon:max_potion", 2);
                bag.add("cobblemon:revive", 1);
            }
        } catch (Exception e) {
            BattleTower.LOGGER.warn("Failed to add items to trainer bag: {}", e.getMessage());
        }
        
        return bag;
    }
    
    /**
     * Builds the opponent AI for a floor. Higher floors raise every bias and narrow the selection
     * margin: floors 1 to 5, 6 to 10, 11 to 20, then 21 and up.
     */
    private static RCTBattleAI createAIForFloor(int floor) {
        com.gitlab.srcmc.rctapi.api.ai.config.RCTBattleAIConfig.Builder configBuilder = new com.gitlab.srcmc.rctapi.api.ai.config.RCTBattleAIConfig.Builder();
        
        if (floor <= 5) {
            // Easy AI - mostly random
            configBuilder.withMoveBias(0.15)
                    .withStatusMoveBias(0.1)
                    .withSwitchBias(0.1)
                    .withItemBias(0.1)
                    .withMaxSelectMargin(0.4);
        } else if (floor <= 10) {
            // Medium-easy AI - slightly smarter
            configBuilder.withMoveBias(0.4)
                    .withStatusMoveBias(0.3)
                    .withSwitchBias(0.3)
                    .withItemBias(0.4)
                    .withMaxSelectMargin(0.3);
        } else if (floor <= 20) {
            // Good AI - competent play
            configBuilder.withMoveBias(0.75)
                    .withStatusMoveBias(0.65)
                    .withSwitchBias(0.65)
                    .withItemBias(0.75)
                    .withMaxSelectMargin(0.15);
        } else {
            // Expert AI - near-perfect play
            configBuilder.withMoveBias(0.95)
                    .withStatusMoveBias(0.9)
                    .withSwitchBias(0.9)
                    .withItemBias(0.95)
                    .withMaxSelectMargin(0.05);
        }
        return new RCTBattleAI(configBuilder.build());
    }
    
    /**
     * Get the battle session for a player.
     */
    public static BattleTowerSession getSession(UUID playerUUID) {
        return activeSessions.get(playerUUID);
    }
    
    /**
     * Check if a player has an active battle.
     */
    public static boolean hasActiveSession(UUID playerUUID) {
        return activeSessions.containsKey(playerUUID);
    }
    
    /**
     * Check if a battle ID belongs to a Battle Tower battle.
     */
    public static boolean isBattleTowerBattle(UUID battleId) {
        // This does a linear scan over all sessions; co-op battles appear twice, once per player.
        return activeSessions.values().stream()
            .anyMatch(session -> session.battleId.equals(battleId));
    }
    
    /**
     * Represents an active Battle Tower battle session.
     */
    public static class BattleTowerSession {
        /**
         * A session holds one player's view of a battle. In co-op, two sessions share the same
         * battle ID and entities.
         */
        public final UUID battleId;
        public final UUID playerUUID;
        public final int floor;
        public final Pokemon[] opponentTeam;
        public final BattleTowerTrainerEntity trainerEntity;
        public final net.minecraft.world.entity.monster.Zombie dummyEntity;
        
        public BattleTowerSession(UUID battleId, UUID playerUUID, int floor, Pokemon[] opponentTeam, BattleTowerTrainerEntity trainerEntity, net.minecraft.world.entity.monster.Zombie dummyEntity) {
            this.battleId = battleId;
            this.playerUUID = playerUUID;
            this.floor = floor;
            this.opponentTeam = opponentTeam;
            this.trainerEntity = trainerEntity;
            this.dummyEntity = dummyEntity;
        }
    }
}
