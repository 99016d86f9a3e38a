/*
 * Common-side registration facade. The five register methods forward a name and a lazy factory to
 * NeoForge deferred registers and hand back a Supplier that resolves only once registration has
 * run. createBlockEntityType builds a vanilla block entity type from a BlockEntityFactory and the
 * blocks it may sit on. Every method is marked @ExpectPlatform, and its body delegates to
 * RegistryHelperImpl.
 */
package battle.tower.platform;

import battle.tower.platform.neoforge.RegistryHelperImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RegistryHelper {

    @ExpectPlatform
    public static Supplier<Block> registerBlock(String name, Supplier<Block> block) {
        return RegistryHelperImpl.registerBlock(name, block);
    }

    @ExpectPlatform
    public static Supplier<Item> registerItem(String name, Supplier<Item> item) {
        return RegistryHelperImpl.registerItem(name, item);
    }

    /**
     * T is the full BlockEntityType subtype, so the returned Supplier keeps the caller's exact
     * type argument rather than a wildcard.
     */
    @ExpectPlatform
    public static <T extends BlockEntityType<?>> Supplier<T> registerBlockEntity(String name, Supplier<T> blockEntity) {
        return RegistryHelperImpl.registerBlockEntity(name, blockEntity);
    }

    @ExpectPlatform
    public static <T extends Entity> Supplier<EntityType<T>> registerEntity(String name, Supplier<EntityType<T>> entityType) {
        return RegistryHelperImpl.registerEntity(name, entityType);
    }

    @ExpectPlatform
    public static Supplier<CreativeModeTab> registerCreativeTab(String name, Supplier<CreativeModeTab> tab) {
        return RegistryHelperImpl.registerCreativeTab(name, tab);
    }

    /**
     * Builds the type but does not register it. blocks lists the blocks whose placed instances may
     * hold this block entity, so an empty array yields a type that is valid for no block.
     */
    @ExpectPlatform
    public static <T extends BlockEntity> BlockEntityType<T> createBlockEntityType(
            BlockEntityFactory<T> factory, Block... blocks) {
        return RegistryHelperImpl.createBlockEntityType(factory, blocks);
    }

    /**
     * Takes the position and block state, the same shape as a vanilla block entity constructor, so
     * common code can pass a constructor reference without naming the vanilla supplier interface.
     */
    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
