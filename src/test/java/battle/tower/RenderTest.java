package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenderTest {

    /**
     * Groups: 1 quad count, 2 green maximum, 3 blue minimum, 4 and 5 alpha minimum and maximum.
     */
    private static final Pattern TOWER = Pattern.compile("render cobblemon_battle_tower:holo_battle_tower at 0 64 0: "
            + "(\\d+) quads, buffer translucent, y 1.00..3.00, r \\d+..\\d+, g \\d+..(\\d+), b (\\d+)..\\d+, alpha (\\d+)..(\\d+)");

    private static List<String> trainers(List<String> frame) {
        return frame.stream().filter(l -> l.startsWith("render cobblemon_battle_tower:battle_tower_trainer")).toList();
    }

    @Test
    void towerHologramIsTintedAndTheTrainerWearsItsOwnersSkin(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            // The tower model, one block up (it spans 0..2), in the translucent buffer, tinted:
            // green stays under the untinted 255, blue near full, alpha 0.72..0.85 of 255.
            String frame = game.out("join alpha pikachu charizard", "render alpha");
            Matcher m = TOWER.matcher(frame);
            assertTrue(m.find(), frame);
            assertTrue(Integer.parseInt(m.group(1)) > 0, frame);
            assertTrue(Integer.parseInt(m.group(2)) <= 182 && Integer.parseInt(m.group(3)) >= 241, frame);
            // Alpha between 0.72 and 0.85 of 255: 0.72 × 255 = 183.6, rounded up to 184, and 0.85
            // × 255 = 216.75, rounded down to 216.
            assertTrue(Integer.parseInt(m.group(4)) >= 184 && Integer.parseInt(m.group(5)) <= 216, frame);
            // Before any battle, no trainer is rendered.
            assertTrue(trainers(game.run("render alpha")).isEmpty());

            // With no skins in the folder the trainer wears alpha's skin: the sha1 of the skin URL
            // in alpha's profile property, as the game names a downloaded skin.
            game.run("use alpha", "click alpha 200 290", "click alpha 260 290");
            List<String> first = trainers(game.run("render alpha"));
            assertEquals(1, first.size());
            // The trainer stands at 1.5 64.0 0.5, next to the tower at 0 64 0, with yaw 360.
            assertTrue(first.get(0).matches("render \\S+ \".+\" at 1.5 64.0 0.5 yaw 360: "
                    + "texture minecraft:skins/eef350a2cd3a94d148cffd643372545d09770bf1"), first.get(0));
            // A second frame renders the same texture, so the skin does not change from frame to
            // frame.
            assertEquals(first, trainers(game.run("render alpha")));
        }
    }
}
