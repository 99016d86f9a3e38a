/*
 * Drives co-op matchmaking through screen clicks. Two players who queue for the same mode are
 * joined into one multi battle and move up floors together. A second queue attempt, a different
 * level mode, a logout and a forfeit are each checked against the queue size that CoopMatchmaking
 * reports.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.battle.CoopMatchmaking;
import battle.tower.data.TowerDataManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoopTest {

    /** Opens the tower, picks Co-Op (Mode twice), optionally Level 100, locks in and presses Battle. */
    private static String coop(TestHost game, String name, boolean level100) {
        // The spaces around the name let each command be built as verb, then p, then the
        // coordinates.
        String p = " " + name + " ";
        // Only the Level 100 path adds the click at 320 235, before Mode is clicked twice. In both
        // paths, 200 290 locks in and 260 290 presses Battle.
        return level100
                ? game.out("use" + p, "click" + p + "320 235", "click" + p + "320 257", "click" + p + "320 257",
                        "click" + p + "200 290", "click" + p + "260 290")
                : game.out("use" + p, "click" + p + "320 257", "click" + p + "320 257", "click" + p + "200 290",
                        "click" + p + "260 290");
    }

    @Test
    void twoPlayersArePairedIntoOneSharedMultiBattle(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run("join alpha pikachu charizard blastoise", "join beta staryu starmie psyduck");
            String first = coop(game, "alpha", false);
            assertTrue(first.contains("[alpha] Team locked in!"), first);
            assertTrue(first.contains("[alpha] Mode: Level 50 | Co-Op Doubles"), first);
            assertTrue(first.contains("[alpha] Waiting for other player..."), first);
            assertFalse(first.contains("Battle started"), first);

            String second = coop(game, "beta", false);
            // (?s) lets the .* parts span lines. The player side lists beta, who queued second,
            // before alpha. The captured opponent name must come back through \1 as "<name>
            // (Partner)", and every one of the twelve Pokemon must be at Lv50.
            assertTrue(second.matches("(?s).*Battle started: multi, level 50, item uses unlimited: "
                    + "beta \\(Staryu Lv50, Starmie Lv50, Psyduck Lv50\\), alpha \\(Pikachu Lv50, Charizard Lv50, "
                    + "Blastoise Lv50\\) vs ([^(]+) \\(\\w+ Lv50, \\w+ Lv50, \\w+ Lv50\\), \\1 \\(Partner\\) "
                    + "\\(\\w+ Lv50, \\w+ Lv50, \\w+ Lv50\\)\n.*"), second);
            for (String n : new String[] {"alpha", "beta"}) {
                assertTrue(second.contains("[" + n + "] Battle Tower Co-op - Floor 1"), second);
            }
            assertTrue(second.contains("[alpha] Partner: beta") && second.contains("[beta] Partner: alpha"), second);

            // One win reported for beta is a win for both players: each one's floor goes from 1 to
            // 2, and each streak becomes 1.
            String won = game.out("win beta");
            for (String n : new String[] {"alpha", "beta"}) {
                assertTrue(won.contains("[" + n + "] Victory!") && won.contains("[" + n + "] Floor 2 | Streak: 1"), won);
                assertEquals(2, TowerDataManager.getPlayerData(game.host.player(n).getUUID()).getCurrentFloor());
            }
        }
    }

    @Test
    void queueRefusesTwiceKeepsModesApartAndDropsLeavers(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run("join alpha pikachu charizard blastoise", "join beta staryu starmie psyduck");
            coop(game, "alpha", false);
            // Pressing Battle again while queued is refused instead of adding a second entry.
            assertTrue(game.out("use alpha", "click alpha 260 290")
                    .contains("[alpha] You are already in the matchmaking queue!"));

            // Level 100 against a Level 50 waiter: not paired, both wait.
            String beta = coop(game, "beta", true);
            assertTrue(beta.contains("[beta] Waiting for other player...") && !beta.contains("Battle started"), beta);
            // Both players are still waiting, which shows that a Level 50 waiter and a Level 100
            // waiter are not paired.
            assertEquals(2, CoopMatchmaking.getQueueSize());

            // A waiter who logs out is dropped by the once-a-second cleanup on the server tick.
            game.run("logout alpha");
            // At 20 ticks per second, twenty ticks let the once-a-second cleanup run at least
            // once.
            assertTrue(game.out("tick 20").contains("Removed stale Co-op queue entry for alpha"));
            assertEquals(1, CoopMatchmaking.getQueueSize());

            // Forfeiting while waiting leaves the queue.
            assertTrue(game.out("use beta", "click beta 320 290").contains("[beta] Run forfeited."));
            assertEquals(0, CoopMatchmaking.getQueueSize());
        }
    }
}
