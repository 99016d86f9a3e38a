package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.battle.BattleTowerManager;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;
import com.gitlab.srcmc.rctapi.api.ai.config.RCTBattleAIConfig;
import com.gitlab.srcmc.rctapi.api.battle.BattleFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GimmickAITest {

    /** Joins, locks in, wins every floor below the given one and starts that floor's battle. */
    private static void toFloor(TestHost game, String name, int floor) {
        // The Floor 1 battle needs Lock In (200 290) before Battle. Every later floor needs only a
        // win, reopening the tower and Battle again.
        String p = " " + name;
        List<String> lines = new ArrayList<>(List.of("join" + p + " pikachu charizard blastoise", "use" + p,
                "click" + p + " 200 290", "click" + p + " 260 290"));
        for (int f = 1; f < floor; f++) {
            lines.addAll(List.of("win" + p, "use" + p, "click" + p + " 260 290"));
        }
        // The target floor's header proves that floor - 1 wins were played.
        assertTrue(game.out(lines.toArray(String[]::new)).contains("Battle Tower - Floor " + floor));
    }

    /** Plays eight turns; returns the turn numbers on which the AI kept a gimmick ("tera"/"dynamax" + turn). */
    private static List<String> offered(TestHost game, String name) {
        List<String> kept = new ArrayList<>();
        for (int t = 1; t <= 8; t++) {
            for (String line : game.run("turn " + name)) {
                // Each turn line lists the gimmicks still offered. Any line without both "no"s
                // means the AI kept one. If tera is "no", the kept one was Dynamax.
                if (line.startsWith("turn ") && !line.contains("tera no, dynamax no")) {
                    // t counts from this helper's first turn, not from the start of the battle.
                    kept.add((line.contains("tera no") ? "dynamax" : "tera") + t);
                }
            }
        }
        return kept;
    }

    @Test
    void onFloorFiveTheAiTerastallizesOnceOnTurnThreeToSix(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            toFloor(game, "alpha", 5);
            List<String> kept = offered(game, "alpha");
            // Exactly one gimmick in eight turns: once per battle, within turns 3 to 6.
            assertEquals(1, kept.size(), kept.toString());
            assertTrue(kept.get(0).matches("tera[3-6]"), kept.toString());
        }
    }

    @Test
    void floorRulesAndOnlyTowerBattles(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            toFloor(game, "beta", 1);
            // On floor 1 no gimmick is kept on any of the eight turns.
            assertEquals(List.of(), offered(game, "beta"));

            // From floor 10 (medium: turns 2 to 5) the AI keeps Tera or Dynamax, once.
            toFloor(game, "gamma", 10);
            // The id is taken while the battle runs, so the checks after it ends look up the same
            // battle.
            UUID battleId = BattleTowerManager.getSession(game.host.player("gamma").getUUID()).battleId;
            assertEquals("medium", BattleTower.getBattleDifficulty(battleId));
            assertTrue(BattleTower.isNoMegaBattle(battleId));
            List<String> kept = offered(game, "gamma");
            assertEquals(1, kept.size(), kept.toString());
            assertTrue(kept.get(0).matches("(tera|dynamax)[2-5]"), kept.toString());
            // The end of the battle forgets its flags and difficulty.
            game.run("lose gamma");
            // After the loss the per-battle entries are gone, and the lookups return null and
            // false.
            assertNull(BattleTower.getBattleDifficulty(battleId));
            assertFalse(BattleTower.isNoMegaBattle(battleId));

            // A battle the tower did not start keeps everything offered.
            PokemonBattle other = new PokemonBattle(BattleFormat.GEN_9_SINGLES.getCobblemonBattleFormat(),
                    new BattleSide(), new BattleSide());
            ShowdownMoveset moveset = new ShowdownMoveset("fire", true, List.of("maxstrike"));
            new RCTBattleAI(new RCTBattleAIConfig.Builder().build()).choose(null, other, null, moveset, false);
            assertEquals("fire", moveset.getCanTerastallize());
            assertTrue(moveset.getCanDynamax() && moveset.getMaxMoves() != null);
        }
    }

    /** An AI that picks plain moves on its allowed turns is offered the gimmick on the next turn. */
    @Test
    void aDeclinedGimmickIsOfferedAgain(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            // Floor 10 picks Tera or Dynamax per battle at random; new players play it until both came up.
            Set<String> kept = new HashSet<>();
            // A new player is used for each attempt. The cap of 20 ends the loop even if one
            // gimmick never comes up.
            for (int i = 0; i < 20 && kept.size() < 2; i++) {
                toFloor(game, "p" + i, 10);
                // Five plain turns use up the whole medium window of turns 2 to 5.
                for (int t = 1; t <= 5; t++) {
                    game.run("turn p" + i + " plain");
                }
                List<String> later = offered(game, "p" + i);
                assertEquals(1, later.size(), later.toString());
                // Turn 1 of offered is turn 6 of the battle. A gimmick declined during the window
                // is still used on the next turn.
                assertTrue(later.get(0).matches("(tera|dynamax)1"), later.toString());
                kept.add(later.get(0));
            }
            assertEquals(Set.of("tera1", "dynamax1"), kept);
        }
    }
}
