/*
 * Wires the battle tower's network traffic on NeoForge. registerPackets hooks a listener onto the
 * mod event bus, and when payload registration fires, that listener binds five client-to-server
 * payloads and four server-to-client payloads to handlers in this class. Server handlers move to
 * the main thread, confirm the sender is a ServerPlayer, and call BattleTowerManager or the
 * purchase and lock-in helpers. Sync requests, purchases and successful lock-ins call
 * sendDataToClient, which sends progress, live party, locked snapshot and shop list in that order.
 * Client handlers push the received values into an open BattleTowerScreen, and shop items are also
 * stored in ShopConfig.
 */
package battle.tower.platform.neoforge;

import battle.tower.BattleTower;
import battle.tower.battle.BattleTowerManager;
import battle.tower.client.BattleTowerScreen;
import battle.tower.data.BattleSettings;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.ShopConfig;
import battle.tower.data.ShopItem;
import battle.tower.data.TowerDataManager;
import battle.tower.neoforge.BattleTowerNeoForge;
import battle.tower.network.BattleTowerNetwork;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkHelperImpl {

    private static boolean clientPacketsRegistered = false;

    /**
     * This only adds the listener; the payloads are actually registered when NeoForge fires
     * RegisterPayloadHandlersEvent on the mod bus, so this must be called before that event,
     * during mod construction.
     */
    public static void registerPackets() {
        // Register payload handlers on the mod event bus
        BattleTowerNeoForge.getModEventBus().addListener(NetworkHelperImpl::onRegisterPayloads);
    }

    /**
     * Records the call and nothing else: the client-bound handlers are already bound in
     * onRegisterPayloads, which registers both directions whatever this flag holds.
     */
    public static void registerClientPackets() {
        clientPacketsRegistered = true;
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // The argument to registrar is the payload version string, so every payload registered
        // below carries that version.
        final PayloadRegistrar registrar = event.registrar("cobblemon_battle_tower");

        // Server packets
        registrar.playToServer(
                BattleTowerNetwork.START_BATTLE_TYPE,
                BattleTowerNetwork.START_BATTLE_CODEC,
                NetworkHelperImpl::handleStartBattle
        );
        registrar.playToServer(
                BattleTowerNetwork.REQUEST_SYNC_TYPE,
                BattleTowerNetwork.REQUEST_SYNC_CODEC,
                NetworkHelperImpl::handleRequestSync
        );
        registrar.playToServer(
                BattleTowerNetwork.PURCHASE_TYPE,
                BattleTowerNetwork.PURCHASE_CODEC,
                NetworkHelperImpl::handlePurchasePacket
        );
        registrar.playToServer(
                BattleTowerNetwork.LOCK_IN_TEAM_TYPE,
                BattleTowerNetwork.LOCK_IN_TEAM_CODEC,
                NetworkHelperImpl::handleLockInTeamPacket
        );
        registrar.playToServer(
                BattleTowerNetwork.FORFEIT_RUN_TYPE,
                BattleTowerNetwork.FORFEIT_RUN_CODEC,
                NetworkHelperImpl::handleForfeitRunPacket
        );

        // Client packets
        registrar.playToClient(
                BattleTowerNetwork.SYNC_DATA_TYPE,
                BattleTowerNetwork.SYNC_DATA_CODEC,
                NetworkHelperImpl::handleSyncData
        );
        registrar.playToClient(
                BattleTowerNetwork.SYNC_PARTY_TYPE,
                BattleTowerNetwork.SYNC_PARTY_CODEC,
                NetworkHelperImpl::handleSyncParty
        );
        registrar.playToClient(
                BattleTowerNetwork.SYNC_SNAPSHOT_TYPE,
                BattleTowerNetwork.SYNC_SNAPSHOT_CODEC,
                NetworkHelperImpl::handleSyncSnapshot
        );
        registrar.playToClient(
                BattleTowerNetwork.SYNC_SHOP_ITEMS_TYPE,
                BattleTowerNetwork.SYNC_SHOP_ITEMS_CODEC,
                NetworkHelperImpl::handleSyncShopItems
        );
    }

    /**
     * Payload handlers are invoked on the network thread, and enqueueWork defers the body to the
     * main server thread so that BattleTowerManager works on game state there. The ServerPlayer
     * pattern drops the request if the context player is not a server player. The block position
     * is used exactly as the client sent it.
     */
    private static void handleStartBattle(BattleTowerNetwork.StartBattlePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                BlockPos pos = payload.blockPos();
                BattleTower.LOGGER.info("Received start battle request from {} at block {}",
                        player.getName().getString(), pos);
                BattleTowerManager.startBattle(player, pos);
            }
        });
    }

    /**
     * The payload carries no data; every request is answered with the full four-packet refresh
     * from sendDataToClient.
     */
    private static void handleRequestSync(BattleTowerNetwork.RequestSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                sendDataToClient(player);
            }
        });
    }

    /**
     * Only the item id string comes from the client; cost, item and quantity are all looked up on
     * the server in handlePurchase.
     */
    private static void handlePurchasePacket(BattleTowerNetwork.PurchasePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                handlePurchase(player, payload.itemId());
            }
        });
    }

    /**
     * Passes the whole payload on so that handleLockInTeam can parse its level-mode and
     * battle-mode strings itself.
     */
    private static void handleLockInTeamPacket(BattleTowerNetwork.LockInTeamPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                handleLockInTeam(player, payload);
            }
        });
    }

    /**
     * Forfeits whatever run BattleTowerManager holds for this player; no resync is sent from here.
     */
    private static void handleForfeitRunPacket(BattleTowerNetwork.ForfeitRunPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                BattleTowerManager.forfeitRun(player);
            }
        });
    }

    /**
     * Client side: the values are applied only if a BattleTowerScreen is open when the queued work
     * runs. Otherwise the update is discarded, and nothing is cached for a screen opened later.
     */
    private static void handleSyncData(BattleTowerNetwork.SyncDataPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Screen currentScreen = Minecraft.getInstance().screen;
            if (currentScreen instanceof BattleTowerScreen screen) {
                screen.updatePlayerData(payload.currentFloor(), payload.highestFloor(), payload.currentStreak(), payload.bpBalance());
            }
        });
    }

    /**
     * Shows the live party; within one refresh, a snapshot packet that arrives after this one may
     * replace the list.
     */
    private static void handleSyncParty(BattleTowerNetwork.SyncPartyPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Screen currentScreen = Minecraft.getInstance().screen;
            if (currentScreen instanceof BattleTowerScreen screen) {
                screen.updatePartyData(payload.entries());
            }
        });
    }

    /**
     * Run state and mode strings are applied on every packet, but the party list is replaced only
     * while a team is locked in or a run is active. Outside a run, the live party from
     * handleSyncParty therefore stays on screen.
     */
    private static void handleSyncSnapshot(BattleTowerNetwork.SyncSnapshotPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Screen currentScreen = Minecraft.getInstance().screen;
            if (currentScreen instanceof BattleTowerScreen screen) {
                // Update run state (all mode data)
                screen.updateRunState(payload.partyLockedIn(), payload.runActive(), payload.levelMode(), payload.allowLegendaries(), payload.battleMode());

                // Only update the snapshot team when in a locked/active run
                if (payload.partyLockedIn() || payload.runActive()) {
                    screen.updatePartyData(payload.snapshotTeam());
                }
            }
        });
    }

    /**
     * Unlike the other client handlers, this one stores the items in ShopConfig even when no
     * screen is open, and only then refreshes the screen if one is showing.
     */
    private static void handleSyncShopItems(BattleTowerNetwork.SyncShopItemsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            List<ShopItem> items = new ArrayList<>();
            for (BattleTowerNetwork.ShopItemEntry entry : payload.items()) {
                try {
                    // An id must split into exactly two parts. For example, "minecraft:diamond"
                    // gives namespace minecraft and path diamond, while "diamond" or "a:b:c" is
                    // skipped without any log line.
                    String[] parts = entry.itemId().split(":");
                    if (parts.length == 2) {
                        // fromNamespaceAndPath throws on characters a resource location does not
                        // allow; the catch logs the error and moves to the next entry, so one bad
                        // id does not drop the rest.
                        ResourceLocation itemId = ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]);
                        items.add(new ShopItem(entry.id(), entry.displayName(), entry.bpCost(), itemId, entry.quantity()));
                    }
                } catch (Exception e) {
                    BattleTower.LOGGER.error("Failed to parse shop item: {}", e.getMessage());
                }
            }
            // This runs even when every entry was skipped, in which case the shop is set to an
            // empty list.
            ShopConfig.setShopItems(items);

            // Refresh UI if the battle tower screen is open
            Screen currentScreen = Minecraft.getInstance().screen;
            if (currentScreen instanceof BattleTowerScreen screen) {
                screen.refreshShopItems();
            }
        });
    }

    // Client -> Server
    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    // Server -> Client
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Sends four packets in a fixed order: progress counters, live party, locked snapshot with
     * settings, then shop items. The snapshot comes after the party, so during a locked or active
     * run the client's last updatePartyData call shows the snapshot team.
     */
    public static void sendDataToClient(ServerPlayer player) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        sendToPlayer(player, new BattleTowerNetwork.SyncDataPayload(
                data.getCurrentFloor(),
                data.getHighestFloor(),
                data.getCurrentStreak(),
                data.getBpBalance()
        ));
        sendPartyToClient(player);
        sendSnapshotToClient(player);
        sendShopItemsToClient(player);
    }

    /**
     * Sends the entire shop catalogue, with each item id flattened to its namespace:path string
     * for the client to split back. Any exception is logged, and no shop packet is sent.
     */
    private static void sendShopItemsToClient(ServerPlayer player) {
        try {
            List<ShopItem> allItems = ShopConfig.getAllShopItems();
            List<BattleTowerNetwork.ShopItemEntry> entries = new ArrayList<>();
            for (ShopItem item : allItems) {
                entries.add(new BattleTowerNetwork.ShopItemEntry(
                        item.id(),
                        item.displayName(),
                        item.bpCost(),
                        item.itemId().toString(),
                        item.quantity()
                ));
            }
            sendToPlayer(player, new BattleTowerNetwork.SyncShopItemsPayload(entries));
            BattleTower.LOGGER.debug("Sent {} shop items to {}", entries.size(), player.getName().getString());
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to send shop items to client: {}", e.getMessage());
        }
    }

    private static void sendSnapshotToClient(ServerPlayer player) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());

        // Only send team snapshot if locked in or run is active
        if (!data.isPartyLockedIn() && !data.isRunActive() || data.getTeamSnapshot() == null) {
            // Fallback payload: an empty team, both flags false, legendaries off, and the mode
            // names LEVEL_50 and SINGLES, which match the default branches of the switches in
            // handleLockInTeam.
            sendToPlayer(player, new BattleTowerNetwork.SyncSnapshotPayload(List.of(), false, false, "LEVEL_50", false, "SINGLES"));
        } else {
            List<BattleTowerNetwork.PartyEntry> snapshotEntries = new ArrayList<>();
            // Build entries from snapshot team (the locked-in team)
            List<Pokemon> snapshotTeam = data.getTeamSnapshot().getTeam(player.getUUID());
            // Index i is the position in the snapshot list and is kept when a null slot is
            // skipped, so a team of [A, null, B] yields entries at 0 and 2.
            for (int i = 0; i < snapshotTeam.size(); i++) {
                Pokemon pokemon = snapshotTeam.get(i);
                if (pokemon != null) {
                    snapshotEntries.add(new BattleTowerNetwork.PartyEntry(
                            i,
                            pokemon.getSpecies().getName(),
                            pokemon.getSpecies().getResourceIdentifier().toString(),
                            pokemon.getLevel(),
                            pokemon.getShiny()
                    ));
                }
            }
            // Get all battle settings
            BattleSettings settings = data.getBattleSettings();
            // Enum name() gives the constant's name, such as LEVEL_100 or COOP_DOUBLES, which are
            // the same strings handleLockInTeam parses.
            String levelMode = settings.getLevelMode().name();
            boolean allowLegendaries = settings.isAllowLegendaries();
            String battleMode = settings.getBattleMode().name();
            sendToPlayer(player, new BattleTowerNetwork.SyncSnapshotPayload(snapshotEntries, data.isPartyLockedIn(), data.isRunActive(), levelMode, allowLegendaries, battleMode));
        }
    }

    private static void sendPartyToClient(ServerPlayer player) {
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<BattleTowerNetwork.PartyEntry> entries = new ArrayList<>();

            // Walks a fixed six slots, skipping empty ones, and each entry keeps its slot number
            // so the client can place it.
            for (int i = 0; i < 6; i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null) {
                    // Add ALL pokemon (including fainted) with their current level
                    entries.add(new BattleTowerNetwork.PartyEntry(
                            i,
                            pokemon.getSpecies().getName(),
                            pokemon.getSpecies().getResourceIdentifier().toString(),
                            pokemon.getLevel(),
                            pokemon.getShiny()
                    ));
                }
            }

            sendToPlayer(player, new BattleTowerNetwork.SyncPartyPayload(entries));
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to send party data to client: {}", e.getMessage());
        }
    }

    private static void handlePurchase(ServerPlayer player, String itemId) {
        // Unknown ids are logged and dropped without any reply to the client.
        ShopItem shopItem = ShopItem.getById(itemId);
        if (shopItem == null) {
            BattleTower.LOGGER.warn("Unknown shop item: {}", itemId);
            return;
        }

        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        // The item is handed out only when spendBP returns true; otherwise nothing is given and no
        // resync is sent, so the client keeps showing its old figures.
        if (data.spendBP(shopItem.bpCost())) {
            try {
                // If the lookup returns null, the cost is refunded and nothing is given.
                Item item = BuiltInRegistries.ITEM.get(shopItem.itemId());
                if (item != null) {
                    ItemStack stack = new ItemStack(item, shopItem.quantity());
                    // A full inventory does not lose the purchase, because the stack is dropped
                    // into the world at the player instead.
                    if (!player.getInventory().add(stack)) {
                        player.drop(stack, false);
                    }
                    BattleTower.LOGGER.info("{} purchased {} for {} BP",
                            player.getName().getString(),
                            shopItem.displayName(),
                            shopItem.bpCost());

                    // Saving and resyncing happen only on this path; both refund branches put the
                    // BP back in memory without a save or a resync.
                    TowerDataManager.savePlayerData(player.getUUID());
                    sendDataToClient(player);
                } else {
                    BattleTower.LOGGER.warn("Shop item {} is not in the item registry", shopItem.itemId());
                    data.addBP(shopItem.bpCost());
                }
            } catch (Exception e) {
                BattleTower.LOGGER.error("Failed to give item: {}", e.getMessage());
                // Any exception inside the try, which also covers the save and the resync, is
                // logged, and the full cost is added back.
                data.addBP(shopItem.bpCost());
            }
        }
    }

    /**
     * Builds fresh BattleSettings from the client's strings and lets BattleTowerManager decide
     * whether the lock-in is allowed; a refused lock-in sends nothing back.
     */
    private static void handleLockInTeam(ServerPlayer player, BattleTowerNetwork.LockInTeamPayload payload) {
        // Create battle settings from the payload
        BattleSettings settings = new BattleSettings();

        // Only the exact string LEVEL_100 selects level 100; LEVEL_50, lowercase variants and any
        // unknown text all fall through to LEVEL_50.
        BattleSettings.LevelMode mode = switch (payload.levelMode()) {
            case "LEVEL_100" -> BattleSettings.LevelMode.LEVEL_100;
            default -> BattleSettings.LevelMode.LEVEL_50;
        };
        settings.setLevelMode(mode);

        settings.setAllowLegendaries(payload.allowLegendaries());

        // Parse battle mode
        BattleSettings.BattleMode battleMode = switch (payload.battleMode()) {
            case "DOUBLES" -> BattleSettings.BattleMode.DOUBLES;
            case "COOP_DOUBLES" -> BattleSettings.BattleMode.COOP_DOUBLES;
            default -> BattleSettings.BattleMode.SINGLES;
        };
        // Matching is exact and case-sensitive: DOUBLES and COOP_DOUBLES map to their modes, and
        // anything else, such as "doubles", becomes SINGLES.
        settings.setBattleMode(battleMode);

        boolean success = BattleTowerManager.lockInTeam(player, settings);
        if (success) {
            sendDataToClient(player); // Refresh client data
        }
    }
}
