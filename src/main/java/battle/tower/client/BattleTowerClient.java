/*
 * Sets up the client half of the Battle Tower: client networking, custom UI skins and the hologram
 * renderer. It also opens the tower screen for a block position.
 */
package battle.tower.client;

import battle.tower.BattleTower;
import battle.tower.BattleTowerBlocks;
import battle.tower.data.SkinManager;
import battle.tower.network.BattleTowerNetwork;
import battle.tower.platform.ClientHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-side Battle Tower functionality
 */
public class BattleTowerClient {

    /**
     * Model path handed to HoloBattleTowerRenderer, which adds a loader-specific variant to it.
     */
    public static final ResourceLocation TOWER_MODEL_LOCATION =
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "block/tower");

    public static void init() {
        BattleTowerNetwork.initClient();

        // Load custom UI skins
        try {
            // A skin failure is logged and swallowed, so the renderer below is still registered.
            SkinManager.loadSkins();
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to load custom skins: {}", e.getMessage());
        }

        // Register block entity renderer via platform helper
        ClientHelper.registerBlockEntityRenderer(
            BattleTowerBlocks.HOLO_BATTLE_TOWER_BLOCK_ENTITY,
            HoloBattleTowerRenderer::new
        );

        BattleTower.LOGGER.info("Battle Tower client initialized");
    }

    public static void openBattleTowerScreen(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        // Returns without opening anything when no world or local player is loaded.
        if (mc.level == null || mc.player == null) {
            return;
        }

        mc.setScreen(new BattleTowerScreen(pos));
    }
}
