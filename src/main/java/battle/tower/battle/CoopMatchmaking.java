package battle.tower.battle;

import battle.tower.BattleTower;
import battle.tower.data.BattleSettings;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Handles matchmaking for Co-op Battle Tower runs.
 * Players queue up and get matched with another player wanting the same settings.
 */
public class CoopMatchmaking {

    /**
     * Keyed by player UUID, so a player holds at most one queue entry; the concurrent map allows
     * removal while iterating.
     */
    private static final Map<UUID, CoopQueueEntry> waitingPlayers = new ConcurrentHashMap<>();

    /**
     * Entry in the co-op matchmaking queue
     */
    private static class CoopQueueEntry {
        final ServerPlayer player;
        final BattleSettings settings;
        final int floor;
        final long joinTime;

        CoopQueueEntry(ServerPlayer player, BattleSettings settings, int floor, long joinTime) {
            this.player = player;
            this.settings = settings;
            this.floor = floor;
            this.joinTime = joinTime;
        }
    }

    /**
     * Try to join the co-op queue.
     * If another player is waiting with matching settings, returns that player.
     * Otherwise, adds this player to the queue and returns null.
     *
     * @param player The player trying to join
     * @param settings The battle settings the player wants to use
     * @param floor The floor they want to queue for
     * @return The matched partner, or null if added to queue
     */
    public static ServerPlayer joinQueue(ServerPlayer player, BattleSettings settings, int floor) {
        UUID playerId = player.getUUID();

        // Check if player is already in queue
        if (waitingPlayers.containsKey(playerId)) {
            player.sendSystemMessage(Component.literal("§cYou are already in the matchmaking queue!"));
            return null;
        }

        // Look for a match
        ServerPlayer partner = findMatchingPartner(player, settings, floor);

        if (partner != null) {
            // Found a match! Remove the partner from the queue
            waitingPlayers.remove(partner.getUUID());
            BattleTower.LOGGER.info("Matched {} with {} for Co-op battle on floor {}",
                player.getName().getString(), partner.getName().getString(), floor);
            return partner;
        }

        // No match found, add to queue
        waitingPlayers.put(playerId, new CoopQueueEntry(player, settings, floor, System.currentTimeMillis()));
        player.sendSystemMessage(Component.literal("§eWaiting for other player..."));
        BattleTower.LOGGER.info("{} joined Co-op matchmaking queue for floor {}",
            player.getName().getString(), floor);

        return null;
    }

    /**
     * Leave the co-op queue
     */
    public static void leaveQueue(UUID playerId) {
        CoopQueueEntry removed = waitingPlayers.remove(playerId);
        if (removed != null) {
            BattleTower.LOGGER.info("{} left Co-op matchmaking queue", removed.player.getName().getString());
        }
    }

    /**
     * Leave the co-op queue by player
     */
    public static void leaveQueue(ServerPlayer player) {
        leaveQueue(player.getUUID());
    }

    /**
     * Find a partner with matching settings
     */
    private static ServerPlayer findMatchingPartner(ServerPlayer player, BattleSettings settings, int floor) {
        // The first compatible entry found wins; map iteration order is not join order, so the
        // longest waiter is not always picked.
        for (CoopQueueEntry entry : waitingPlayers.values()) {
            // Don't match with ourselves
            if (entry.player.getUUID().equals(player.getUUID())) {
                continue;
            }

            // Check if settings are compatible (same floor, level mode and legendary rule)
            if (entry.floor == floor &&
                entry.settings.getLevelMode() == settings.getLevelMode() &&
                entry.settings.isAllowLegendaries() == settings.isAllowLegendaries()) {

                // Check if player is still online and valid
                if (!entry.player.isRemoved() && entry.player.isAlive()) {
                    return entry.player;
                } else {
                    // Remove stale entry
                    waitingPlayers.remove(entry.player.getUUID());
                }
            }
        }
        return null;
    }

    /**
     * Clean up stale entries.
     * Removes players who have been waiting too long or disconnected
     */
    public static void cleanupStaleEntries() {
        long currentTime = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms; an entry that has waited longer than this is dropped.
        long maxWaitTime = 5 * 60 * 1000; // 5 minutes

        var iterator = waitingPlayers.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            CoopQueueEntry queueEntry = entry.getValue();

            // Remove if player disconnected or timed out
            if (queueEntry.player.isRemoved() ||
                !queueEntry.player.isAlive() ||
                (currentTime - queueEntry.joinTime) > maxWaitTime) {

                // Removed players are offline and can't receive a message, but dead players who
                // are still connected are told.
                if (!queueEntry.player.isRemoved()) {
                    queueEntry.player.sendSystemMessage(Component.literal("§cMatchmaking timed out. Please try again."));
                }
                iterator.remove();
                BattleTower.LOGGER.info("Removed stale Co-op queue entry for {}",
                    queueEntry.player.getName().getString());
            }
        }
    }

    /**
     * Get the number of players waiting in queue
     */
    public static int getQueueSize() {
        return waitingPlayers.size();
    }
}
