package battle.tower.data;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per player, the ids of the opponent teams already met in the current run (kept in memory only).
 */
public class TeamTracker {

    private static final Map<UUID, Set<String>> usedTeams = new ConcurrentHashMap<>();

    public static boolean isTeamUsed(UUID playerId, String teamId) {
        // An unknown player reads as having met no team, and no entry is created.
        return usedTeams.getOrDefault(playerId, Set.of()).contains(teamId);
    }

    public static void markTeamUsed(UUID playerId, String teamId) {
        usedTeams.computeIfAbsent(playerId, id -> ConcurrentHashMap.newKeySet()).add(teamId);
    }

    /**
     * Afterwards every team of a band counts as unmet again.
     */
    public static void clearUsedTeams(UUID playerId) {
        usedTeams.remove(playerId);
    }

    public static void clearAll() {
        usedTeams.clear();
    }
}
