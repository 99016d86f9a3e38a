/*
 * Tests the operator-only /bp command end to end. TestHost plays scripted text lines, and its run
 * method returns the printed lines while out returns them joined. Balances are then read back
 * through TowerDataManager and from the saved player file.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.data.TowerDataManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.NbtIo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BPCommandTest {

    /**
     * This builds the same name-based UUID the host's players get, so balances and save-file names
     * can be found from a name alone.
     */
    private static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static int bp(String name) {
        return TowerDataManager.getPlayerData(id(name)).getBpBalance();
    }

    @Test
    void operatorGivesAndTakesBP(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run("join alpha op pikachu", "join beta staryu", "use beta");
            // alpha uses the one-argument form on itself, then gives 5 to beta. Beta opened the
            // tower beforehand, so its open screen has to show the new balance.
            List<String> out = game.run("say alpha /bp 10", "say alpha /bp 5 beta", "screen beta");
            assertTrue(out.contains("[alpha] +10 BP (Total: 10 BP)"));
            assertTrue(out.contains("[beta] +5 BP (Total: 5 BP)") && out.contains("[alpha] Gave 5 BP to beta"));
            assertTrue(out.contains("  Battle Tower | 5 BP"), "the open screen is synced");
            Path saved = dir.resolve("world/cobblemon_battle_tower/" + id("beta") + ".dat");
            assertEquals(5, NbtIo.read(saved).getInt("bpBalance"));

            // Taking 8 from beta's 5 stops at 0, though the message still says 8. Then @a from the
            // console adds 3 to each player: beta 0+3=3 and alpha 10+3=13.
            out = game.run("say alpha /bp -8 beta", "console /bp 3 @a");
            assertTrue(out.contains("[beta] -8 BP (Total: 0 BP)") && out.contains("[alpha] Removed 8 BP from beta"));
            assertEquals(3, bp("beta"));
            assertEquals(13, bp("alpha"));
        }
    }

    @Test
    void refusesNonOperatorsTheConsoleSelfFormAndBadNumbers(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            game.run("join alpha op pikachu", "join beta staryu");
            // beta is not an operator, so the command is unknown to it. "ten" fails the integer
            // argument, and the console may not use the form that has no target.
            String out = game.out("say beta /bp 100", "say alpha /bp ten", "console /bp 5");
            assertTrue(out.contains("[beta] Unknown or incomplete command"));
            assertTrue(out.contains("[alpha] Expected integer"));
            assertTrue(out.contains("This command can only be used by players!"));
            assertEquals(0, bp("beta"));
            assertEquals(0, bp("alpha"));
        }
    }
}
