/*
 * Tests of the tower screen. Records changed directly through TowerDataManager must show up on the
 * screen that "use" opens. Clicks on the level, legends and Lock In controls change the rows
 * printed by "screen". A player with no Pokemon cannot lock in, and the refusal appears only on
 * the screen, never in chat.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.data.PlayerTowerData;
import battle.tower.data.TowerDataManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TowerScreenTest {

    private static UUID id(String name) {
        // Offline-mode UUID for a player name, the key TowerDataManager stores players under.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean row(List<String> out, String start) {
        // Screen rows are printed with a two-space indent, so a row matches when its text starts
        // right after that indent.
        return out.stream().anyMatch(l -> l.startsWith("  " + start));
    }

    @Test
    void usingTheTowerOpensTheScreenWithTheServersState(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run("join alpha pikachu:50 charizard:45");
            PlayerTowerData data = TowerDataManager.getPlayerData(id("alpha"));
            data.addBP(12);
            // Traced: two wins reach floor 3 (Best 3). The forfeit returns to floor 1 with streak
            // 0, and one more win gives floor 2, streak 1. Best stays 3 and BP stays 12.
            data.onWin();
            data.onWin();
            data.forfeitRun();
            data.onWin();

            List<String> out = game.run("use alpha", "screen alpha");
            assertTrue(out.contains("[alpha screen] Battle Tower"), "title from the lang file");
            assertTrue(row(out, "Battle Tower | 12 BP"));
            assertTrue(row(out, "Floor: 2") && row(out, "Streak: 1") && row(out, "Best: 3"));
            assertTrue(row(out, "P |") && row(out, "Lv50") && row(out, "C |") && row(out, "Lv45"));
            assertTrue(row(out, "Level: Lv50") && row(out, "Legends: OFF") && row(out, "Mode: Singles"));

            // 320 235 raises Level to Lv100, 320 246 turns Legends on, and 200 290 locks in the
            // party.
            out = game.run("click alpha 320 235", "click alpha 320 246", "click alpha 200 290", "screen alpha");
            assertTrue(row(out, "Level: Lv100") && row(out, "Legends: ON") && row(out, "BP: 1/win"));
            assertTrue(row(out, "Locked ✓") && row(out, "✓ Locked"));

            // 470 290 closes the screen, so "screen" then reports none.
            assertTrue(game.out("click alpha 470 290", "screen alpha").contains("[alpha screen] none"));
        }
    }

    @Test
    void anEmptyPartyCannotLockIn(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            List<String> out = game.run("join gamma", "use gamma", "click gamma 200 290", "click gamma 260 290",
                    "screen gamma");
            assertTrue(row(out, "Need at least 1 Pokemon!"));
            assertTrue(row(out, "Lock In") && !row(out, "✓ Locked") && row(out, "Team:"));
            assertFalse(TowerDataManager.getPlayerData(id("gamma")).isPartyLockedIn());
            // The refusal is shown only on the screen; gamma receives no chat line.
            assertEquals(0, out.stream().filter(l -> l.startsWith("[gamma]")).count());
        }
    }
}
