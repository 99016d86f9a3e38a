/*
 * Starts the host and checks what the mod registered: its block, item, block entity, trainer
 * entity type and creative tab under the mod's namespace, along with five client-to-server and
 * four server-to-client payload types. It also checks that the bp command answers and that the
 * shop config was written as a JSON object.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {

    /**
     * All registry lookups use the mod's namespace, so an id registered under any other namespace
     * would not count.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", path);
    }

    @Test
    void modLoadsRegistersItsPartsAndWritesTheShopConfig(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            assertNotNull(BuiltInRegistries.BLOCK.get(id("holo_battle_tower")));
            assertNotNull(BuiltInRegistries.ITEM.get(id("holo_battle_tower")));
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("holo_battle_tower")));
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id("battle_tower_trainer")));
            assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(id("battle_tower")));
            assertEquals(5, PayloadRegistrar.TO_SERVER.size());
            assertEquals(4, PayloadRegistrar.TO_CLIENT.size());

            // The console's self form reaches the command, so "bp" is registered.
            assertTrue(game.out("console /bp 5").contains("This command can only be used by players!"));

            // The config path is relative to the host's temporary directory, so the file must have
            // been created during start-up.
            Path config = dir.resolve("config/cobblemon_battle_tower/bp_shop_items.json");
            assertTrue(JsonParser.parseString(Files.readString(config)).isJsonObject());
        }
    }
}
