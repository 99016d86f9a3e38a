/*
 * Holds NeoForge deferred registers for blocks, items, block entity types, entity types and
 * creative tabs, all under the cobblemon_battle_tower namespace. The register methods queue a name
 * and factory into the matching register and return its holder as a Supplier. register attaches
 * all five registers to the mod event bus, so that NeoForge fills them when the registry events
 * fire. Entries must be queued before those events, and a returned Supplier resolves only after
 * them.
 */
package battle.tower.platform.neoforge;

import battle.tower.neoforge.BattleTowerNeoForge;
import battle.tower.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class RegistryHelperImpl {

    /**
     * Each registered name is combined with this namespace, so registerBlock("core", ...) yields
     * the id cobblemon_battle_tower:core.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "cobblemon_battle_tower");

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "cobblemon_battle_tower");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cobblemon_battle_tower");

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "cobblemon_battle_tower");

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cobblemon_battle_tower");

    /**
     * Must run during mod construction, while the mod event bus is available and before the
     * registry events fire; otherwise none of the queued entries get registered.
     */
    public static void register() {
        BLOCKS.register(BattleTowerNeoForge.getModEventBus());
        ITEMS.register(BattleTowerNeoForge.getModEventBus());
        BLOCK_ENTITIES.register(BattleTowerNeoForge.getModEventBus());
        ENTITIES.register(BattleTowerNeoForge.getModEventBus());
        CREATIVE_TABS.register(BattleTowerNeoForge.getModEventBus());
    }

    /**
     * The factory is not invoked here; NeoForge calls it during the block registry event, and
     * get() on the returned holder fails until then.
     */
    public static Supplier<Block> registerBlock(String name, Supplier<Block> block) {
        return BLOCKS.register(name, block);
    }

    public static Supplier<Item> registerItem(String name, Supplier<Item> item) {
        return ITEMS.register(name, item);
    }

    public static <T extends BlockEntityType<?>> Supplier<T> registerBlockEntity(String name, Supplier<T> blockEntity) {
        return BLOCK_ENTITIES.register(name, blockEntity);
    }

    public static <T extends Entity> Supplier<EntityType<T>> registerEntity(String name, Supplier<EntityType<T>> entityType) {
        return ENTITIES.register(name, entityType);
    }

    public static Supplier<CreativeModeTab> registerCreativeTab(String name, Supplier<CreativeModeTab> tab) {
        return CREATIVE_TABS.register(name, tab);
    }

    public static <T extends BlockEntity> BlockEntityType<T> createBlockEntityType(
            RegistryHelper.BlockEntityFactory<T> factory,
            Block... blocks
    ) {
        // The lambda adapts BlockEntityFactory to the vanilla supplier interface, and build(null)
        // passes no data-fixer type. The result is a plain object that still has to be registered
        // through registerBlockEntity.
        return BlockEntityType.Builder.of(
                (pos, state) -> factory.create(pos, state),
                blocks
        ).build(null);
    }
}
