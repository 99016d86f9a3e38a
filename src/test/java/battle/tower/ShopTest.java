/*
 * Tests the BP shop. Clicks on shop rows send purchase payloads, and the server handler charges BP
 * and puts the item in the inventory or drops it at the player. Other checks cover a
 * registry-absent item, a balance that is too low, an unknown id, a full inventory, and a config
 * file that disables, adds or restricts shop rows and is read at start-up.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.data.ShopConfig;
import battle.tower.data.ShopItem;
import battle.tower.data.TowerDataManager;
import battle.tower.network.BattleTowerNetwork;
import battle.tower.network.BattleTowerNetwork.PurchasePayload;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopTest {

    /**
     * This is the same name-based UUID the host gives alpha, so the balance can be read without a
     * player object.
     */
    private static final UUID ALPHA = UUID.nameUUIDFromBytes("OfflinePlayer:alpha".getBytes(StandardCharsets.UTF_8));

    private static int bp() {
        return TowerDataManager.getPlayerData(ALPHA).getBpBalance();
    }

    @Test
    void buyingARowSpendsTheBpAndGivesTheItem(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            // The row at y 141 sells one rare candy for 5 BP, so 12 BP drops to 7.
            game.run("join alpha pikachu", "console /bp 12 alpha", "use alpha", "click alpha 400 141");
            assertEquals(7, bp());
            String out = game.out("inventory alpha", "screen alpha");
            assertTrue(out.contains("[alpha inventory] 0: 1 cobblemon:rare_candy"), out);
            assertTrue(out.contains("Battle Tower | 7 BP"), out);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void purchaseRules(@TempDir Path dir) throws Exception {
        try (TestHost game = new TestHost(dir)) {
            // Purchases still reach the mod's handler; the test also sees what was sent and by whom.
            ResourceLocation id = BattleTowerNetwork.PURCHASE_TYPE.id();
            // TO_SERVER holds registrations of any payload type, so the cast to PurchasePayload is
            // unchecked. That is why the test suppresses the warning.
            Registration<PurchasePayload> real = (Registration<PurchasePayload>) PayloadRegistrar.TO_SERVER.get(id);
            List<String> sent = new ArrayList<>();
            // A one-slot array lets the lambda store the last context, which is later used to
            // replay payloads and to reach the player.
            IPayloadContext[] from = new IPayloadContext[1];
            // The wrapper logs the item id and context before forwarding to the real handler, so
            // purchases still take effect.
            PayloadRegistrar.TO_SERVER.put(id, new Registration<PurchasePayload>(real.codec(), (p, c) -> {
                sent.add(p.itemId());
                from[0] = c;
                real.handler().handle(p, c);
            }));
            game.run("join alpha pikachu", "console /bp 12 alpha", "use alpha");

            // Booster Energy (mega_showdown) is absent from the registry: nothing given, BP kept.
            String out = game.out("click alpha 400 105", "inventory alpha");
            assertTrue(out.contains("[alpha inventory] empty"), out);
            assertEquals(12, bp());

            // At 7 BP the 10 BP row sends nothing; sent anyway, the server refuses it too.
            game.run("click alpha 400 141", "click alpha 400 123");
            // The click at y 123 sends nothing, because 7 BP is below that row's cost of 10. So
            // only two ids were ever sent.
            assertEquals(List.of("booster_energy", "rare_candy"), sent);
            // Replaying payloads straight to the handler shows the server refuses both the
            // too-costly row and an unknown id: BP stays 7 and the inventory keeps only the first
            // candy.
            real.handler().handle(new PurchasePayload("ability_patch"), from[0]);
            real.handler().handle(new PurchasePayload("no_such_item"), from[0]);
            assertEquals(7, bp());
            assertTrue(game.out("inventory alpha").contains("[alpha inventory] 0: 1 cobblemon:rare_candy"));

            // A full inventory drops the bought stack at the player.
            ServerPlayer alpha = (ServerPlayer) from[0].player();
            // Every main slot gets a full stack of stone, so the bought candy cannot be stored
            // anywhere.
            Collections.fill(alpha.getInventory().items,
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:stone")), 64));
            out = game.out("click alpha 400 141", "inventory alpha");
            assertTrue(out.contains("[alpha dropped] 1 cobblemon:rare_candy"), out);
            // The candy was still charged: 7-5=2.
            assertEquals(2, bp());
        }
    }

    @Test
    void configFileDisablesAddsAndSkipsBadEntries(@TempDir Path dir) throws Exception {
        // The config file is written before the host starts, so the first start reads it.
        Path config = dir.resolve("config/cobblemon_battle_tower/bp_shop_items.json");
        Files.createDirectories(config.getParent());
        // The text block starts partway into the object. Each write below prepends the opening
        // brace and a first key. The entry 42 and the "bad" row are not loaded, as the name lists
        // show.
        String items = """
                "custom_items": [
                  {"id": "diamond", "display_name": "Diamond", "bp_cost": 5, "item_id": "minecraft:diamond"},
                  42,
                  {"id": "bad", "display_name": "Bad", "bp_cost": 1, "item_id": "diamond"},
                  {"id": "apples", "display_name": "Golden Apple", "bp_cost": 3, "item_id": "minecraft:golden_apple", "quantity": 2}
                ]}""";
        Files.writeString(config, "{\"disabled_default_items\": [\"booster_energy\"]," + items);
        try (TestHost game = new TestHost(dir)) {
            // Disabling booster_energy makes Ability Patch the first row, and custom items go at
            // the end. The count is the default rows minus one plus two, which is
            // SHOP_ITEMS.length + 1.
            List<String> names = ShopConfig.getAllShopItems().stream().map(ShopItem::displayName).toList();
            assertEquals("Ability Patch", names.get(0));
            assertEquals(List.of("Diamond", "Golden Apple"), names.subList(names.size() - 2, names.size()));
            assertEquals(ShopItem.SHOP_ITEMS.length + 1, names.size());

            // The config is rewritten and the host restarted so the file is read again.
            // use_only_custom_items leaves only the two valid custom rows.
            Files.writeString(config, "{\"use_only_custom_items\": true," + items);
            game.close();
            game.start();
            assertEquals(List.of("diamond", "apples"), ShopConfig.getAllShopItems().stream().map(ShopItem::id).toList());
            // The second row is now the golden apples at 3 BP. Buying them uses up alpha's 3 BP
            // and gives the configured quantity of 2.
            game.run("join alpha pikachu", "console /bp 3 alpha", "use alpha", "click alpha 400 123");
            assertTrue(game.out("inventory alpha").contains("[alpha inventory] 0: 2 minecraft:golden_apple"));
            assertEquals(0, bp());
        }
    }
}
