package battle.tower.data;

import battle.tower.BattleTower;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/**
 * Caches each player's tower data and keeps it in one NBT file per player under
 * {@code <world>/cobblemon_battle_tower/<uuid>.dat}.
 */
public class TowerDataManager {

    private static final Map<UUID, PlayerTowerData> cache = new ConcurrentHashMap<>();
    private static Path dataFolder;
    private static RegistryAccess registryAccess;

    /**
     * Called on server start with the world's save folder; the registry access is needed to
     * read and write Pokemon.
     */
    public static void init(Path worldFolder, RegistryAccess access) {
        // One folder per world; each player gets a file inside it.
        dataFolder = worldFolder.resolve(BattleTower.MOD_ID).normalize();
        registryAccess = access;
        cache.clear();
    }

    public static RegistryAccess getRegistryAccess() {
        return registryAccess;
    }

    /**
     * Loaded from disk on first use; a player with no file gets fresh data.
     */
    public static PlayerTowerData getPlayerData(UUID playerId) {
        // Loading runs at most once per cached player. Changes are made to the cached object and
        // reach disk only through savePlayerData or saveAll.
        return cache.computeIfAbsent(playerId, TowerDataManager::load);
    }

    private static PlayerTowerData load(UUID playerId) {
        Path file = dataFolder.resolve(playerId + ".dat");
        // Fresh data is not written until the player is saved.
        if (!Files.exists(file)) {
            return new PlayerTowerData();
        }
        try {
            CompoundTag tag = NbtIo.read(file);
            return PlayerTowerData.load(tag, registryAccess);
        } catch (IOException e) {
            BattleTower.LOGGER.error("Failed to load tower data for {}: {}", playerId, e.getMessage());
            // The old file stays on disk until the next save overwrites it.
            return new PlayerTowerData();
        }
    }

    public static void savePlayerData(UUID playerId) {
        // Only players in the cache are saved; one never loaded writes nothing.
        PlayerTowerData data = cache.get(playerId);
        if (data == null) {
            return;
        }
        try {
            // The folder is created on the first save, not in init.
            Files.createDirectories(dataFolder);
            NbtIo.write(data.save(registryAccess), dataFolder.resolve(playerId + ".dat"));
        } catch (IOException e) {
            BattleTower.LOGGER.error("Failed to save tower data for {}: {}", playerId, e.getMessage());
        }
    }

    public static void saveAll() {
        for (UUID playerId : cache.keySet()) {
            savePlayerData(playerId);
        }
    }

    public static void clear() {
        // Unsaved changes are lost, so saveAll has to run first.
        cache.clear();
    }
}
