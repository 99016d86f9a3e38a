/*
 * Holds the server-wide tower state in static fields and wires the mod's startup and shutdown.
 * init registers the blocks, entities, network and battle events and adds a tick listener.
 * onServerStarting loads the shop, the per-player data store and the RCT API; onServerStopping
 * saves data, discards spawned trainers and empties every map and set. Battles are registered in
 * steps: trackBattle makes a battle the current one, trackPokemon attaches Pokemon to it, and
 * registerBattleGimmicks records per floor which gimmicks are off and the AI difficulty.
 * cleanupBattle removes one battle from all of these maps and sets.
 */
package battle.tower;

import battle.tower.battle.BattleEventHandler;
import battle.tower.battle.CoopMatchmaking;
import battle.tower.battle.GimmickRestrictions;
import battle.tower.data.ShopConfig;
import battle.tower.data.TeamTracker;
import battle.tower.data.TowerDataManager;
import battle.tower.network.BattleTowerNetwork;

import com.gitlab.srcmc.rctapi.api.RCTApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry point of the Battle Tower: server lifecycle, trainer entities spawned per player,
 * and the per-battle state (tracked Pokemon, forbidden gimmicks, AI difficulty) read by the mixin.
 */
public class BattleTower {

    public static final String MOD_ID = "cobblemon_battle_tower";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set in onServerStarting and cleared in onServerStopping, so it holds a value only between
     * server start and stop.
     */
    private static RCTApi rctApi;
    /**
     * Counts server ticks and is never reset; only its remainder by 20 is used.
     */
    private static int tickCounter;

    /**
     * Trainer entities spawned for each player, keyed by player UUID, so cleanupPlayerTrainers can
     * discard them together.
     */
    private static final Map<UUID, List<Entity>> trainerEntities = new ConcurrentHashMap<>();
    /**
     * Pokemon UUIDs seen in each tracked battle, keyed by battle UUID.
     */
    private static final Map<UUID, Set<UUID>> battlePokemon = new ConcurrentHashMap<>();
    /**
     * The battle that trackPokemon attaches to; cleared when that battle is cleaned up or the
     * server stops.
     */
    private static UUID lastTrackedBattle;

    /**
     * Battles whose floor forbids the gimmick. registerBattleGimmicks fills these sets and the
     * isNo...Battle methods read them.
     */
    private static final Set<UUID> noTeraBattles = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> noDynamaxBattles = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> noMegaBattles = ConcurrentHashMap.newKeySet();
    /**
     * Difficulty name per battle: easy, medium, hard or extreme.
     */
    private static final Map<UUID, String> battleDifficulties = new ConcurrentHashMap<>();

    /**
     * Runs inside the mod constructor, so the deferred entries are added before the registry
     * events fire.
     */
    public static void init() {
        BattleTowerBlocks.init();
        BattleTowerEntities.init();
        BattleTowerNetwork.init();
        BattleEventHandler.init();
        // Tick events are posted on the game event bus, not the mod bus.
        NeoForge.EVENT_BUS.addListener(BattleTower::onServerTick);
        LOGGER.info("Battle Tower initialized");
    }

    /**
     * Post fires after each server tick has run.
     */
    private static void onServerTick(ServerTickEvent.Post event) {
        // Once a second at 20 ticks per second.
        if (++tickCounter % 20 == 0) {
            CoopMatchmaking.cleanupStaleEntries();
        }
    }

    public static void onServerStarting(MinecraftServer server) {
        ShopConfig.load(server);
        // Must run before any player data is requested, because the data store takes its folder
        // and registries from here.
        TowerDataManager.init(server.getWorldPath(LevelResource.ROOT), server.registryAccess());
        rctApi = RCTApi.initInstance(MOD_ID);
        LOGGER.info("Battle Tower server started");
    }

    public static void onServerStopping() {
        // Saved before the cache is cleared below; in the other order, unsaved progress would be
        // dropped.
        TowerDataManager.saveAll();
        // cleanupPlayerTrainers removes each key while this loop walks the key set, which
        // ConcurrentHashMap's weakly consistent iterator allows.
        for (UUID playerId : trainerEntities.keySet()) {
            cleanupPlayerTrainers(playerId);
        }
        TowerDataManager.clear();
        TeamTracker.clearAll();
        battlePokemon.clear();
        noTeraBattles.clear();
        noDynamaxBattles.clear();
        noMegaBattles.clear();
        battleDifficulties.clear();
        lastTrackedBattle = null;
        rctApi = null;
        LOGGER.info("Battle Tower data saved");
    }

    /**
     * Null until the server has started.
     */
    public static RCTApi getRCTApi() {
        return rctApi;
    }

    public static void trackTrainerEntity(UUID playerId, Entity entity) {
        // A player may have several trainers; the list is created on the first add.
        trainerEntities.computeIfAbsent(playerId, id -> new ArrayList<>()).add(entity);
    }

    public static void cleanupPlayerTrainers(UUID playerId) {
        // Because the entry is removed first, a second call for the same player finds nothing and
        // returns.
        List<Entity> entities = trainerEntities.remove(playerId);
        if (entities == null) {
            return;
        }
        for (Entity entity : entities) {
            // Entities the world has already removed, for example killed or unloaded ones, are
            // skipped.
            if (!entity.isRemoved()) {
                entity.discard();
            }
        }
    }

    public static void trackBattle(UUID battleId) {
        // A battle that is already tracked keeps its Pokemon set; calling again only makes it the
        // current battle.
        battlePokemon.computeIfAbsent(battleId, id -> ConcurrentHashMap.newKeySet());
        lastTrackedBattle = battleId;
    }

    /**
     * Adds the Pokemon to the battle last passed to trackBattle.
     */
    public static void trackPokemon(UUID pokemonId) {
        // With no current battle, the Pokemon is dropped and not stored.
        if (lastTrackedBattle != null) {
            battlePokemon.computeIfAbsent(lastTrackedBattle, id -> ConcurrentHashMap.newKeySet()).add(pokemonId);
        }
    }

    public static void cleanupBattle(UUID battleId) {
        battlePokemon.remove(battleId);
        noTeraBattles.remove(battleId);
        noDynamaxBattles.remove(battleId);
        noMegaBattles.remove(battleId);
        battleDifficulties.remove(battleId);
        // Only the current battle pointer is reset here; ending a different battle leaves it
        // unchanged.
        if (battleId.equals(lastTrackedBattle)) {
            lastTrackedBattle = null;
        }
    }

    /**
     * Difficulty bands follow BattleTowerManager.createAIForFloor: 1-5, 6-10, 11-20, 21+.
     */
    public static void registerBattleGimmicks(UUID battleId, int floor) {
        // Each gimmick is checked on its own, so a floor can forbid any combination of the three.
        if (!GimmickRestrictions.isGimmickAllowed(floor, GimmickRestrictions.Gimmick.TERA)) {
            noTeraBattles.add(battleId);
        }
        if (!GimmickRestrictions.isGimmickAllowed(floor, GimmickRestrictions.Gimmick.DYNAMAX)) {
            noDynamaxBattles.add(battleId);
        }
        if (!GimmickRestrictions.isGimmickAllowed(floor, GimmickRestrictions.Gimmick.MEGA)) {
            noMegaBattles.add(battleId);
        }
        String difficulty;
        // Example: floor 5 gives easy, floor 6 medium, floor 20 hard and floor 21 extreme; floor 0
        // or below also falls into easy.
        if (floor <= 5) {
            difficulty = "easy";
        } else if (floor <= 10) {
            difficulty = "medium";
        } else if (floor <= 20) {
            difficulty = "hard";
        } else {
            difficulty = "extreme";
        }
        // put replaces the difficulty when the same battle is registered again, but the gimmick
        // sets above are only added to here and never cleared.
        battleDifficulties.put(battleId, difficulty);
        LOGGER.debug("Battle {} on floor {}: difficulty {}, no tera {}, no dynamax {}, no mega {}", battleId, floor,
                difficulty, noTeraBattles.contains(battleId), noDynamaxBattles.contains(battleId),
                noMegaBattles.contains(battleId));
    }

    public static boolean isNoTeraBattle(UUID battleId) {
        return noTeraBattles.contains(battleId);
    }

    public static boolean isNoDynamaxBattle(UUID battleId) {
        return noDynamaxBattles.contains(battleId);
    }

    public static boolean isNoMegaBattle(UUID battleId) {
        return noMegaBattles.contains(battleId);
    }

    /**
     * Null for a battle that is not registered.
     */
    public static String getBattleDifficulty(UUID battleId) {
        return battleDifficulties.get(battleId);
    }
}
