/*
 * Common-side entry points for attaching client renderers to block entity types and entity types.
 * Each method carries Architectury's @ExpectPlatform marker, and its body passes both arguments
 * unchanged to the same-named static method in the NeoForge ClientHelperImpl. That implementation
 * resolves the type supplier at call time, so callers must run after registration.
 */
package battle.tower.platform;

import battle.tower.platform.neoforge.ClientHelperImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.function.Supplier;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientHelper {

    @ExpectPlatform
    public static <T extends BlockEntity> void registerBlockEntityRenderer(
            Supplier<BlockEntityType<T>> type,
            BlockEntityRendererProvider<T> provider) {
        ClientHelperImpl.registerBlockEntityRenderer(type, provider);
    }

    @ExpectPlatform
    public static <T extends Entity> void registerEntityRenderer(
            Supplier<EntityType<T>> type,
            EntityRendererProvider<T> provider) {
        ClientHelperImpl.registerEntityRenderer(type, provider);
    }
}
