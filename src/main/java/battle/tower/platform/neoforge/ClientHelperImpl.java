/*
 * NeoForge implementation of client renderer registration: each method unwraps the type supplier
 * immediately and hands the type and provider to the vanilla renderer registry, which builds
 * renderers from the provider later.
 */
package battle.tower.platform.neoforge;

import java.util.function.Supplier;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientHelperImpl {

    public static <T extends BlockEntity> void registerBlockEntityRenderer(
            Supplier<BlockEntityType<T>> type,
            BlockEntityRendererProvider<T> provider) {
        // type.get() runs right now, so the deferred holder must already be bound; calling this
        // before the block entity registry has been filled fails.
        BlockEntityRenderers.register(type.get(), provider);
    }

    public static <T extends Entity> void registerEntityRenderer(
            Supplier<EntityType<T>> type,
            EntityRendererProvider<T> provider) {
        EntityRenderers.register(type.get(), provider);
    }
}
