/*
 * Defines the mod's packet protocol: an identifier and a payload type token for each packet, a
 * record for each payload, a StreamCodec that turns each record into bytes and back, and helpers
 * that pass payloads to the platform NetworkHelper. Client-to-server packets carry battle starts,
 * sync requests, purchases, team lock-in and forfeits. Server-to-client packets carry tower stats,
 * the party, the locked-in snapshot and the shop list. Each record's type() links it to its token,
 * and the token's ID names the packet on the wire. The order of fields inside a codec is the byte
 * order on the wire, so sender and receiver must agree on it.
 */
package battle.tower.network;

import battle.tower.BattleTower;
import battle.tower.platform.NetworkHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds only static members and nested records. Static fields initialize from top to bottom, so
 * IDs come before the types built from them, and entry codecs come before the list codecs that
 * call apply on them.
 */
public class BattleTowerNetwork {

    // ── Packet IDs ──────────────────────────────────────────────────────────
    public static final ResourceLocation START_BATTLE_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "start_battle");
    /**
     * All nine IDs share one namespace, so only the path tells packets apart, and each path must
     * stay unique.
     */
    public static final ResourceLocation REQUEST_SYNC_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "request_sync");
    public static final ResourceLocation SYNC_DATA_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "sync_data");
    public static final ResourceLocation SYNC_PARTY_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "sync_party");
    public static final ResourceLocation PURCHASE_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "purchase");
    public static final ResourceLocation LOCK_IN_TEAM_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "lock_in_team");
    public static final ResourceLocation FORFEIT_RUN_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "forfeit_run");
    public static final ResourceLocation SYNC_SNAPSHOT_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "sync_snapshot");
    public static final ResourceLocation SYNC_SHOP_ITEMS_ID =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "sync_shop_items");

    // ── Payload Types ───────────────────────────────────────────────────────
    public static final CustomPacketPayload.Type<StartBattlePayload> START_BATTLE_TYPE =
            new CustomPacketPayload.Type<>(START_BATTLE_ID);
    /**
     * Each token wraps the matching ID. The payload record returns it from type(), which is how a
     * payload is matched to its registered codec and handler.
     */
    public static final CustomPacketPayload.Type<RequestSyncPayload> REQUEST_SYNC_TYPE =
            new CustomPacketPayload.Type<>(REQUEST_SYNC_ID);
    public static final CustomPacketPayload.Type<SyncDataPayload> SYNC_DATA_TYPE =
            new CustomPacketPayload.Type<>(SYNC_DATA_ID);
    public static final CustomPacketPayload.Type<SyncPartyPayload> SYNC_PARTY_TYPE =
            new CustomPacketPayload.Type<>(SYNC_PARTY_ID);
    public static final CustomPacketPayload.Type<PurchasePayload> PURCHASE_TYPE =
            new CustomPacketPayload.Type<>(PURCHASE_ID);
    public static final CustomPacketPayload.Type<LockInTeamPayload> LOCK_IN_TEAM_TYPE =
            new CustomPacketPayload.Type<>(LOCK_IN_TEAM_ID);
    public static final CustomPacketPayload.Type<ForfeitRunPayload> FORFEIT_RUN_TYPE =
            new CustomPacketPayload.Type<>(FORFEIT_RUN_ID);
    public static final CustomPacketPayload.Type<SyncSnapshotPayload> SYNC_SNAPSHOT_TYPE =
            new CustomPacketPayload.Type<>(SYNC_SNAPSHOT_ID);
    public static final CustomPacketPayload.Type<SyncShopItemsPayload> SYNC_SHOP_ITEMS_TYPE =
            new CustomPacketPayload.Type<>(SYNC_SHOP_ITEMS_ID);

    // ── Payloads ────────────────────────────────────────────────────────────

    public record StartBattlePayload(int floor, BlockPos blockPos) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            // Returning another packet's token here would route this payload through the wrong
            // codec.
            return START_BATTLE_TYPE;
        }
    }

    /**
     * The int carries no data that the shown code reads. The no-arg constructor fills it with 0,
     * and the codec still writes it as four bytes.
     */
    public record RequestSyncPayload(int dummy) implements CustomPacketPayload {
        public RequestSyncPayload() {
            this(0);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return REQUEST_SYNC_TYPE;
        }
    }

    /**
     * Server-to-client stats. SYNC_DATA_CODEC writes them as four fixed 4-byte ints in the
     * declared order, 16 bytes in all.
     */
    public record SyncDataPayload(int currentFloor, int highestFloor, int currentStreak, int bpBalance)
            implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return SYNC_DATA_TYPE;
        }
    }

    /**
     * Not a payload itself. It travels only inside the lists of SyncPartyPayload and
     * SyncSnapshotPayload, both encoded with PARTY_ENTRY_CODEC.
     */
    public record PartyEntry(int slot, String speciesName, String speciesId, int level, boolean shiny) {}

    public record SyncPartyPayload(List<PartyEntry> entries) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return SYNC_PARTY_TYPE;
        }
    }

    /**
     * The item id is sent as a raw string; nothing here checks it against the shop list.
     */
    public record PurchasePayload(String itemId) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return PURCHASE_TYPE;
        }
    }

    /**
     * Both mode values are free strings, and this record does not restrict them to any set of
     * values.
     */
    public record LockInTeamPayload(String levelMode, boolean allowLegendaries, String battleMode)
            implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return LOCK_IN_TEAM_TYPE;
        }
    }

    /**
     * Same shape as RequestSyncPayload: the int is a filler set to 0 by the no-arg constructor and
     * still written as four bytes.
     */
    public record ForfeitRunPayload(int dummy) implements CustomPacketPayload {
        public ForfeitRunPayload() {
            this(0);
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return FORFEIT_RUN_TYPE;
        }
    }

    /**
     * Combines the team list with the run flags and settings, so the client gets the lock-in state
     * and the team that goes with it in one packet.
     */
    public record SyncSnapshotPayload(List<PartyEntry> snapshotTeam, boolean partyLockedIn,
                                       boolean runActive, String levelMode, boolean allowLegendaries,
                                       String battleMode)
            implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return SYNC_SNAPSHOT_TYPE;
        }
    }

    /**
     * Carries both id and itemId as separate strings, along with a display name, a cost in BP and
     * a stack quantity.
     */
    public record ShopItemEntry(String id, String displayName, int bpCost, String itemId, int quantity) {}

    public record SyncShopItemsPayload(List<ShopItemEntry> items) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return SYNC_SHOP_ITEMS_TYPE;
        }
    }

    // ── Stream Codecs ───────────────────────────────────────────────────────

    public static final StreamCodec<RegistryFriendlyByteBuf, StartBattlePayload> START_BATTLE_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, StartBattlePayload::floor,
                    BlockPos.STREAM_CODEC, StartBattlePayload::blockPos,
                    StartBattlePayload::new
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, RequestSyncPayload> REQUEST_SYNC_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, RequestSyncPayload::dummy,
                    RequestSyncPayload::new
            );

    /**
     * composite writes each field with its codec in the order listed and reads them back in the
     * same order into the constructor. Swapping two INT lines would still decode, but with the
     * values silently exchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncDataPayload> SYNC_DATA_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, SyncDataPayload::currentFloor,
                    ByteBufCodecs.INT, SyncDataPayload::highestFloor,
                    ByteBufCodecs.INT, SyncDataPayload::currentStreak,
                    ByteBufCodecs.INT, SyncDataPayload::bpBalance,
                    SyncDataPayload::new
            );

    /**
     * STRING_UTF8 writes a length prefix and then the bytes. An entry for slot 2, level 50 and
     * shiny false is therefore two length-prefixed strings wrapped by a 4-byte int before them and
     * a 4-byte int plus a 1-byte boolean after them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PartyEntry> PARTY_ENTRY_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, PartyEntry::slot,
                    ByteBufCodecs.STRING_UTF8, PartyEntry::speciesName,
                    ByteBufCodecs.STRING_UTF8, PartyEntry::speciesId,
                    ByteBufCodecs.INT, PartyEntry::level,
                    ByteBufCodecs.BOOL, PartyEntry::shiny,
                    PartyEntry::new
            );

    /**
     * list() writes the element count as a varint and then each entry, so an empty party is a
     * single zero byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPartyPayload> SYNC_PARTY_CODEC =
            StreamCodec.composite(
                    PARTY_ENTRY_CODEC.apply(ByteBufCodecs.list()), SyncPartyPayload::entries,
                    SyncPartyPayload::new
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, PurchasePayload> PURCHASE_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, PurchasePayload::itemId,
                    PurchasePayload::new
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, LockInTeamPayload> LOCK_IN_TEAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, LockInTeamPayload::levelMode,
                    ByteBufCodecs.BOOL, LockInTeamPayload::allowLegendaries,
                    ByteBufCodecs.STRING_UTF8, LockInTeamPayload::battleMode,
                    LockInTeamPayload::new
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, ForfeitRunPayload> FORFEIT_RUN_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, ForfeitRunPayload::dummy,
                    ForfeitRunPayload::new
            );

    /**
     * Six fields in a fixed order: the team list, the lock-in flag, the run flag, the level mode,
     * the legendary flag and the battle mode. The three booleans are not adjacent, so each must
     * stay next to its neighbours.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSnapshotPayload> SYNC_SNAPSHOT_CODEC =
            StreamCodec.composite(
                    PARTY_ENTRY_CODEC.apply(ByteBufCodecs.list()), SyncSnapshotPayload::snapshotTeam,
                    ByteBufCodecs.BOOL, SyncSnapshotPayload::partyLockedIn,
                    ByteBufCodecs.BOOL, SyncSnapshotPayload::runActive,
                    ByteBufCodecs.STRING_UTF8, SyncSnapshotPayload::levelMode,
                    ByteBufCodecs.BOOL, SyncSnapshotPayload::allowLegendaries,
                    ByteBufCodecs.STRING_UTF8, SyncSnapshotPayload::battleMode,
                    SyncSnapshotPayload::new
            );

    /**
     * Mirrors the ShopItemEntry component order: three strings interleaved with two ints.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShopItemEntry> SHOP_ITEM_ENTRY_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ShopItemEntry::id,
                    ByteBufCodecs.STRING_UTF8, ShopItemEntry::displayName,
                    ByteBufCodecs.INT, ShopItemEntry::bpCost,
                    ByteBufCodecs.STRING_UTF8, ShopItemEntry::itemId,
                    ByteBufCodecs.INT, ShopItemEntry::quantity,
                    ShopItemEntry::new
            );

    /**
     * Uses SHOP_ITEM_ENTRY_CODEC, which is declared just above, so it is already set when this
     * line initializes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncShopItemsPayload> SYNC_SHOP_ITEMS_CODEC =
            StreamCodec.composite(
                    SHOP_ITEM_ENTRY_CODEC.apply(ByteBufCodecs.list()), SyncShopItemsPayload::items,
                    SyncShopItemsPayload::new
            );

    // ── Registration ────────────────────────────────────────────────────────

    /**
     * Registers all packets with the current platform.
     */
    public static void init() {
        // The platform helper does the actual registration; this method adds only the log line
        // afterwards.
        NetworkHelper.registerPackets();
        BattleTower.LOGGER.info("Battle Tower network initialized");
    }

    /**
     * Registers client-side packet handlers.
     */
    public static void initClient() {
        // Kept apart from init so client-only handlers are registered only where this method is
        // called.
        NetworkHelper.registerClientPackets();
    }

    // ── Client → Server helpers ─────────────────────────────────────────────

    /**
     * Sends a request to start a battle tower battle at the given floor.
     */
    public static void sendStartBattleRequest(int floor, BlockPos blockPos) {
        // The floor and position are sent exactly as given, with no range check on this side.
        NetworkHelper.sendToServer(new StartBattlePayload(floor, blockPos));
    }

    /**
     * Sends a request to the server to sync player tower data.
     */
    public static void requestDataSync() {
        // Uses the no-arg constructor, so the filler field goes out as 0.
        NetworkHelper.sendToServer(new RequestSyncPayload());
    }

    /**
     * Sends a purchase request with the item id to the server.
     */
    public static void sendPurchaseRequest(String itemId) {
        // The argument is placed into PurchasePayload as is and sent.
        NetworkHelper.sendToServer(new PurchasePayload(itemId));
    }

    /**
     * Sends a request to lock in the current party for a run.
     */
    public static void sendLockInTeam(String levelMode, boolean allowLegendaries, String battleMode) {
        // The arguments go out in the same order that LOCK_IN_TEAM_CODEC writes them.
        NetworkHelper.sendToServer(new LockInTeamPayload(levelMode, allowLegendaries, battleMode));
    }

    /**
     * Sends a request to forfeit the current run.
     */
    public static void sendForfeitRun() {
        // Uses the no-arg constructor, so the filler field goes out as 0.
        NetworkHelper.sendToServer(new ForfeitRunPayload());
    }

    // ── Server → Client helpers ─────────────────────────────────────────────

    /**
     * Sends a payload to the specified player.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Takes any payload type and hands it to the platform helper unchanged.
        NetworkHelper.sendToPlayer(player, payload);
    }
}
