/*
 * Exercises team lock-in through the tower screen. A helper clicks the settings, then Lock In,
 * then Battle. The tests check what each player is told, the PlayerTowerData flags and snapshot
 * that follow, the refusals for party size, health and restricted species, and that a lock-in
 * outlasts a host restart.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.battle.BattleTowerManager;
import battle.tower.data.BattleSettings;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TowerDataManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LockInTest {

    /** Opens the tower, makes the setting clicks, Lock In, Battle: what the player is told, and battle starts. */
    private static List<String> lockIn(TestHost game, String name, String... clicks) {
        // Each call opens the tower first. The setting clicks come next, ahead of the fixed Lock
        // In (200 290) and Battle (260 290) clicks.
        List<String> lines = new ArrayList<>(List.of("use " + name));
        Stream.concat(Stream.of(clicks), Stream.of("200 290", "260 290")).forEach(xy -> lines.add("click " + name + " " + xy));
        // Only lines tagged with this player's name or with [RCT] are kept, so the exact-list
        // assertions below see nothing from other players or the host.
        return game.run(lines.toArray(String[]::new)).stream()
                .filter(l -> l.startsWith("[" + name + "]") || l.startsWith("[RCT]")).toList();
    }

    private static PlayerTowerData data(TestHost game, String name) {
        return TowerDataManager.getPlayerData(game.host.player(name).getUUID());
    }

    @Test
    void lockInWithLegendsOnStartsTheRun(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run("join delta mewtwo:70 pidgeot");
            // 320 246 turns on Allow Legendaries, so Mewtwo passes. The data check below confirms
            // the setting. The battle line lists Mewtwo at Lv50 although it joined at 70.
            String out = String.join("\n", lockIn(game, "delta", "320 246"));
            assertTrue(out.contains("[delta] Team locked in! Click 'Battle' to start your run."), out);
            assertTrue(out.contains("[delta] Mode: Level 50 | Singles"), out);
            assertTrue(out.contains("Battle started: singles, level 50") && out.contains("delta (Mewtwo Lv50, Pidgeot Lv50)"), out);
            PlayerTowerData data = data(game, "delta");
            assertTrue(data.isPartyLockedIn() && data.isRunActive() && data.getBattleSettings().isAllowLegendaries());
            assertEquals(2, data.getTeamSnapshot().getOriginalTeam().size());

            // The screen sends no second lock-in during a run; the manager refuses one all the same.
            List<String> told = new ArrayList<>();
            // Chat goes through the static ServerPlayer.chat hook. Swapping it briefly collects
            // what the direct call tells delta, and the old hook is restored before the asserts
            // run.
            Consumer<String> chat = ServerPlayer.chat;
            ServerPlayer.chat = told::add;
            boolean locked = BattleTowerManager.lockInTeam(game.host.player("delta"), new BattleSettings());
            ServerPlayer.chat = chat;
            assertFalse(locked);
            assertEquals(List.of("[delta] Your team is already locked in!"), told);
            // The refused call did not replace the stored settings with the fresh BattleSettings
            // it was given, so legendaries stay allowed.
            assertTrue(data.getBattleSettings().isAllowLegendaries());
        }
    }

    @Test
    void refusedLockInsNameTheRuleAndStartNothing(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            // beta's only Pokemon is fainted, gamma has one, and echo has four. The helper always
            // presses Battle, so every refusal is followed by the "lock in first" line.
            game.run("join beta staryu/fainted", "join gamma onix", "join echo oddish bellsprout tangela ivysaur");
            assertEquals(List.of("[beta] You need at least one healthy Pokemon!",
                    "[beta] You need to lock in your team first!"), lockIn(game, "beta"));
            // One click at 320 257 picks Doubles, which needs 2 Pokemon. Two clicks pick Co-Op
            // Doubles, which allows at most 3, so echo's four are too many.
            assertEquals(List.of("[gamma] You need at least 2 Pokemon for Doubles!",
                    "[gamma] You need to lock in your team first!"), lockIn(game, "gamma", "320 257"));
            assertEquals(List.of("[echo] You can have at most 3 Pokemon for Co-Op Doubles!",
                    "[echo] You need to lock in your team first!"), lockIn(game, "echo", "320 257", "320 257"));
            for (String name : List.of("beta", "gamma", "echo")) {
                assertFalse(data(game, name).isPartyLockedIn() || data(game, name).isRunActive(), name);
            }
        }
    }

    @Test
    void restrictedSpeciesAreRefusedWithTheirReason(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run("join delta mewtwo:70 pidgeot", "join mia pidgeot mew", "join ula pidgeot nihilego");
            String hint = "Enable 'Allow Legendaries' to use restricted Pokemon (reduces BP to 1 per win)";
            // Only the first restricted species is named before the hint. Each species is refused
            // with its own category: Legendary, Mythical or Ultra Beast.
            assertEquals(List.of("[delta] Mewtwo is restricted (Legendary)!", "[delta] " + hint,
                    "[delta] You need to lock in your team first!"), lockIn(game, "delta"));
            assertTrue(lockIn(game, "mia").contains("[mia] Mew is restricted (Mythical)!"));
            assertTrue(lockIn(game, "ula").contains("[ula] Nihilego is restricted (Ultra Beast)!"));
            assertFalse(data(game, "ula").isPartyLockedIn());
        }
    }

    /** A member fainted at lock-in is in the snapshot, so the party check passes on every floor. */
    @Test
    void faintedMemberDoesNotBlockLaterBattles(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            // Piplup is healthy and Buneary is fainted, so the health rule at lock-in still
            // passes.
            game.run("join foxtrot piplup buneary/fainted");
            assertTrue(lockIn(game, "foxtrot").contains("[foxtrot] Battle Tower - Floor 1"));
            String out = game.out("win foxtrot", "use foxtrot", "click foxtrot 260 290");
            assertTrue(out.contains("[foxtrot] Battle Tower - Floor 2") && !out.contains("changed"), out);
        }
    }

    @Test
    void lockInSurvivesARestart(@TempDir Path dir) throws Exception {
        // The host is not opened in try-with-resources at first because it is closed and started
        // again partway through. The try below guards only the second run.
        TestHost game = new TestHost(dir);
        game.run("join delta mewtwo:70 pidgeot");
        lockIn(game, "delta", "320 246");
        game.close();
        game.start();
        try (game) {
            // After the restart delta has to join again. The screen then shows the lock and the
            // Legends setting as they were saved.
            String screen = game.out("join delta", "use delta", "screen delta");
            assertTrue(screen.contains("Locked ✓") && screen.contains("Legends: ON"), screen);
            String out = game.out("click delta 260 290");
            // Battle starts straight away with the saved team, and no line about being locked
            // comes up.
            assertTrue(out.contains("delta (Mewtwo Lv50, Pidgeot Lv50)") && !out.contains("locked"), out);
        }
    }
}
