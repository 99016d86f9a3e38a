/*
 * Boots the mod under NeoForge. The constructor stores the mod event bus for static lookup, runs
 * platform registration and then common initialization, and hooks server start, server stop,
 * command registration and player logout on the game bus. Each game-bus handler only forwards to
 * BattleTower or BPCommand. On the client distribution it also adds mod-bus listeners that
 * register an extra tower model and the trainer entity renderer, and then start client setup.
 */
package battle.tower.neoforge;

import battle.tower.BattleTower;
import battle.tower.BattleTowerEntities;
import battle.tower.client.BattleTowerClient;
import battle.tower.client.renderer.BattleTowerTrainerRenderer;
import battle.tower.command.BPCommand;
import battle.tower.platform.neoforge.RegistryHelperImpl;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

@Mod("cobblemon_battle_tower")
public class BattleTowerNeoForge {

    /**
     * Null until the constructor runs; getModEventBus returns it unchanged.
     */
    private static IEventBus modEventBus;

    public BattleTowerNeoForge(IEventBus eventBus) {
        // Assigned before the registration and init calls, so a getModEventBus call made during
        // those steps gets the bus rather than null.
        modEventBus = eventBus;

        // Initialize platform registration
        RegistryHelperImpl.register();

        // Initialize the mod
        BattleTower.init();

        // Register server events on the NeoForge event bus
        NeoForge.EVENT_BUS.addListener(this::onServerStarting);
        NeoForge.EVENT_BUS.addListener(this::onServerStopping);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLoggedOut);

        // Dedicated servers skip these listeners, so the model and renderer hooks, which use
        // client classes, run only on clients.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Register client-side events on the MOD event bus
            eventBus.addListener(this::registerModels);
            eventBus.addListener(this::registerEntityRenderers);
        }
    }

    public static IEventBus getModEventBus() {
        return modEventBus;
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        BPCommand.register(event.getDispatcher());
    }

    private void onServerStarting(ServerStartingEvent event) {
        BattleTower.onServerStarting(event.getServer());
    }

    private void onServerStopping(ServerStoppingEvent event) {
        BattleTower.onServerStopping();
    }

    private void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only a ServerPlayer triggers cleanup, and the player's UUID is what identifies the
        // trainers to clean up.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            BattleTower.cleanupPlayerTrainers(serverPlayer.getUUID());
        }
    }

    private void registerModels(ModelEvent.RegisterAdditional event) {
        // Registering it as an additional model with the standalone variant makes it load and bake
        // along with the normal models, even though nothing else points to it.
        event.register(
                new ModelResourceLocation(
                        BattleTowerClient.TOWER_MODEL_LOCATION,
                        "standalone"
                )
        );
    }

    private void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(
                BattleTowerEntities.BATTLE_TOWER_TRAINER.get(),
                BattleTowerTrainerRenderer::new
        );
        // Client setup runs inside the renderer event, after the trainer renderer has been
        // registered.
        BattleTowerClient.init();
    }
}
