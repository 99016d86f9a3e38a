/*
 * End-to-end tests of a tower run played through TestHost. Each test joins alpha, opens the tower
 * screen with "use", and clicks Lock In and Battle by screen coordinates. It ends battles with the
 * host's win, lose and flee lines, then checks the chat, "[RCT]" and render output. Progress lives
 * in TowerDataManager and in the temp folder. So close() followed by start() on the same folder
 * checks what a server restart keeps.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.data.PlayerTowerData;
import battle.tower.data.TowerDataManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TowerRunTest {

    /**
     * Gives alpha three level-50 Pokemon, so Lock In has a party to take.
     */
    private static final String JOIN = "join alpha pikachu:50 charizard:50 blastoise:50";
    /** Lock In (does nothing once locked in) and Battle. */
    private static final String[] BATTLE = {"use alpha", "click alpha 200 290", "click alpha 260 290"};

    private static PlayerTowerData alpha() {
        // Same name-based UUID an offline player named alpha gets, so the test reads the mod's
        // stored record for that player directly instead of through screen text.
        return TowerDataManager.getPlayerData(UUID.nameUUIDFromBytes("OfflinePlayer:alpha".getBytes(StandardCharsets.UTF_8)));
    }

    /** The trainer named in the battle line the stand-in RCT API prints. */
    private static String opponent(String out) {
        // Uses only the first battle line of the output. If no battle started, orElseThrow fails
        // the test here.
        String battle = out.lines().filter(l -> l.startsWith("[RCT] Battle started")).findFirst().orElseThrow();
        // The name lies between " vs " and the last " (". For "... alpha (x) vs NAME (a, b, c, d,
        // e, f)" this gives "NAME".
        return battle.substring(battle.indexOf(" vs ") + 4, battle.lastIndexOf(" ("));
    }

    /** The trainers a render shows: "NAME" at X Y Z yaw YAW. */
    private static List<String> trainers(String out) {
        // Keeps each line naming the trainer entity and cuts from its first quote to the next
        // colon. The result is like "\"NAME\" at 1.5 64.0 0.5 yaw 360", which the assertions below
        // compare whole.
        return out.lines().filter(l -> l.contains("battle_tower_trainer "))
                .map(l -> l.substring(l.indexOf('"'), l.indexOf(':', l.indexOf('"')))).toList();
    }

    @Test
    void climbWinThenLoseEarnsBpKeptAfterRestart(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run(JOIN);
            // Lock In at 200 290, then Battle at 260 290. The render afterwards shows the spawned
            // trainer.
            String start = game.out("use alpha", "click alpha 200 290", "click alpha 260 290", "render alpha");
            assertTrue(start.contains("[alpha] Team locked in!"));
            assertTrue(start.contains("[alpha] Battle Tower - Floor 1"));
            // The regex also fixes the opponent's team at exactly six members: five "name, "
            // groups, then one more name inside the parentheses.
            assertTrue(start.matches("(?s).*singles, level 50, item uses unlimited: alpha \\([^)]*\\) vs [^(]+\\(([^,)]+, ){5}[^,)]+\\).*"));
            String first = opponent(start);
            // One block right of the tower as alpha (south of it, facing north) sees it, facing alpha.
            assertEquals(List.of("\"" + first + "\" at 1.5 64.0 0.5 yaw 360"), trainers(start));

            // Winning moves alpha to floor 2 with streak 1, and the render shows that the trainer
            // is gone.
            String win = game.out("win alpha", "render alpha");
            assertTrue(win.contains("[alpha] Victory!") && win.contains("[alpha] Floor 2 | Streak: 1"));
            assertEquals(List.of(), trainers(win));

            // The floor-2 battle has to draw a different trainer than floor 1 did.
            assertNotEquals(first, opponent(game.out(BATTLE)));
            // A battle that does not start leaves no second trainer.
            String again = game.out("use alpha", "click alpha 260 290", "render alpha");
            // Alpha is still in the floor-2 battle, and the registry refuses a second battle for a
            // player who is already in one.
            assertTrue(again.contains("[alpha] Failed to start battle!"));
            assertEquals(1, trainers(again).size());

            // Losing on floor 2 ends the run. The report counts floors cleared (1), Best keeps 2,
            // and the screen shows Floor back at 1.
            String lose = game.out("lose alpha", "use alpha", "screen alpha");
            assertTrue(lose.contains("[alpha] Defeat!") && lose.contains("[alpha] You reached floor 1")
                    && lose.contains("[alpha] +4 BP earned from this run!"));
            assertTrue(lose.contains("| 4 BP") && lose.contains("Floor: 1") && lose.contains("Best: 2"));

            game.close();
            // A new GameHost on the same folder, so the BP balance and Best must come back from
            // disk.
            game.start();
            String back = game.out("join alpha", "use alpha", "screen alpha");
            assertTrue(back.contains("| 4 BP") && back.contains("Best: 2"));
            assertEquals(4, alpha().getBpBalance());
            // The lost run is not resumed after the restart.
            assertFalse(alpha().isRunActive());
        }
    }

    @Test
    void legendsDoublesFleeAndForfeit(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            // Legends ON, Mode Doubles.
            String start = game.out(JOIN, "use alpha", "click alpha 320 246", "click alpha 320 257",
                    "click alpha 200 290", "click alpha 260 290");
            assertTrue(start.contains("[RCT] Battle started: doubles, level 50"));
            // Three wins, each followed by a new battle, leave alpha fighting on floor 4.
            for (int i = 0; i < 3; i++) {
                game.run("win alpha");
                game.run(BATTLE);
            }
            String fled = game.out("flee alpha");
            // Fleeing counts like a defeat: 3 floors cleared and 3 BP credited.
            assertTrue(fled.contains("[alpha] Defeat!") && fled.contains("[alpha] You reached floor 3")
                    && fled.contains("[alpha] +3 BP earned from this run!"));

            // Starts a fresh run on floor 1, wins it, then begins the floor-2 battle that the
            // forfeit below interrupts.
            game.run(BATTLE);
            game.run("win alpha");
            game.run(BATTLE);
            // 320 290 is the forfeit button. A forfeit credits no BP, so the balance stays at the
            // 3 from the fled run, and it also clears the lock-in.
            String forfeit = game.out("use alpha", "click alpha 320 290", "render alpha");
            assertTrue(forfeit.contains("[alpha] Run forfeited. You reached floor 1."));
            assertFalse(forfeit.contains("BP earned"));
            assertEquals(List.of(), trainers(forfeit));
            assertEquals(3, alpha().getBpBalance());
            assertFalse(alpha().isPartyLockedIn());
            // The forfeit ended the battle, so a new run starts.
            assertTrue(game.out(BATTLE).contains("[alpha] Battle Tower - Floor 1"));
        }
    }

    @Test
    void newTeamsEachFloorLogoutAndRestartEndTheBattleChangedPartyStops(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run(JOIN);
            Set<String> met = new HashSet<>();
            // Three floors, each a new battle and a win. The set collects the opponents' names.
            for (int floor = 1; floor <= 3; floor++) {
                met.add(opponent(game.out(BATTLE)));
                game.run("win alpha");
            }
            assertEquals(3, met.size()); // floors 1-5 have three teams
            // Leaves alpha in a floor-4 battle for the logout below to end.
            game.run(BATTLE);

            // Leaving removes the trainer and ends the battle, so alpha can battle again.
            assertEquals(List.of(), trainers(game.out("logout alpha", "join alpha", "render alpha")));
            // The battle can start only because the logout closed the earlier one in the battle
            // registry.
            assertTrue(game.out(BATTLE).contains("[alpha] Battle Tower - Floor 4"));

            // A restart keeps the run; Lock In is already done, Battle goes on.
            game.close();
            // After the restart the run is still on floor 4 and the lock-in is kept, so the Lock
            // In click does nothing.
            game.start();
            game.run("join alpha");
            String back = game.out("use alpha", "click alpha 200 290", "click alpha 260 290", "render alpha");
            assertTrue(back.contains("[alpha] Battle Tower - Floor 4"));
            assertEquals(1, trainers(back).size());

            // The new party has the same species and levels as the locked-in one, yet it still
            // counts as changed. So the check compares more than species and level.
            game.run("win alpha", "party alpha pikachu:50 charizard:50 blastoise:50");
            String changed = game.out("use alpha", "click alpha 260 290", "render alpha");
            assertTrue(changed.contains("[alpha] Your party has changed from the locked-in team!"));
            // No "[RCT]" line means no battle was started, and the render confirms that no trainer
            // was spawned.
            assertFalse(changed.contains("[RCT]"));
            assertEquals(List.of(), trainers(changed));
        }
    }
}
