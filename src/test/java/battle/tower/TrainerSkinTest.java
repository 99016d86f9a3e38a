/*
 * Tests trainer skins. Four blank 64x64 PNGs are written into the config skins folder before the
 * host starts. A tower battle then spawns a trainer, and the texture it is drawn with is read from
 * four consecutive renders. That texture must be one of the four files under its normalized
 * resource name, and it must be the same on every frame.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Skins load once, at mod load: this class has its own JVM, so the PNGs are in place before it.
class TrainerSkinTest {

    // The textures the trainer wore over four frames.
    private static Set<String> textures(TestHost game) {
        List<String> lines = game.run("render alpha", "render alpha", "render alpha", "render alpha").stream()
                .filter(l -> l.contains(":battle_tower_trainer")).toList();
        // One trainer line per render, so four renders must give exactly four lines.
        assertEquals(4, lines.size());
        // The greedy ".*texture " leaves only the texture part, such as
        // "cobblemon_battle_tower:skins/b.png (64x64)".
        return lines.stream().map(l -> l.replaceAll(".*texture ", "")).collect(Collectors.toSet());
    }

    @Test
    void eachTrainerWearsOneOfTheSkinsFrameAfterFrame(@TempDir Path dir) throws Exception {
        Path skins = Files.createDirectories(dir.resolve("config/cobblemon_battle_tower/skins"));
        // "Red Cap.png" is expected as skins/red_cap.png: lowercased, with the space turned into
        // an underscore.
        for (String name : List.of("Red Cap.png", "b.png", "c.png", "d.png")) {
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", skins.resolve(name).toFile());
        }
        try (TestHost game = new TestHost(dir)) {
            game.run("join alpha pikachu charizard", "use alpha", "click alpha 200 290", "click alpha 260 290");
            Set<String> worn = textures(game);
            // A set of size one means the same skin was worn on all four frames.
            assertEquals(1, worn.size(), worn.toString());
            assertTrue(worn.iterator().next().matches("cobblemon_battle_tower:skins/(red_cap|b|c|d)\\.png \\(64x64\\)"), worn.toString());
        }
    }
}
