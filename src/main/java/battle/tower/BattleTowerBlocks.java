/*
 * Declares the Holo Battle Tower block, its item, its block entity type and a creative tab through
 * RegistryHelper, each held as a supplier. The item, the block entity type and the tab reach the
 * block or item only through get() inside their factories. That lookup therefore happens when a
 * factory runs, not when this class loads.
 */
package battle.tower;

import battle.tower.block.HoloBattleTowerBlock;
import battle.tower.block.HoloBattleTowerBlockEntity;
import battle.tower.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The tower block, its item, block entity type and creative tab. The suppliers only resolve after
 * the registry events.
 */
public class BattleTowerBlocks {

    /**
     * strength sets both hardness and blast resistance to 2.0. noOcclusion stops the block from
     * hiding the faces of its neighbours.
     */
    public static final Supplier<Block> HOLO_BATTLE_TOWER = RegistryHelper.registerBlock(
            "holo_battle_tower",
            () -> new HoloBattleTowerBlock(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion())
    );

    /**
     * Uses the same name, holo_battle_tower, as the block, so the block and its item share one id.
     */
    public static final Supplier<Item> HOLO_BATTLE_TOWER_ITEM = RegistryHelper.registerItem(
            "holo_battle_tower",
            () -> new BlockItem(HOLO_BATTLE_TOWER.get(), new Item.Properties())
    );

    /**
     * The block entity type is valid only on the tower block passed here.
     */
    public static final Supplier<BlockEntityType<HoloBattleTowerBlockEntity>> HOLO_BATTLE_TOWER_BLOCK_ENTITY =
            RegistryHelper.registerBlockEntity(
                    "holo_battle_tower",
                    () -> RegistryHelper.createBlockEntityType(HoloBattleTowerBlockEntity::new, HOLO_BATTLE_TOWER.get())
            );

    /**
     * The tab uses the tower item as its icon and lists only that item; its title is a translation
     * key.
     */
    public static final Supplier<CreativeModeTab> BATTLE_TOWER_TAB = RegistryHelper.registerCreativeTab(
            "battle_tower",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.cobblemon_battle_tower"))
                    .icon(() -> new ItemStack(HOLO_BATTLE_TOWER_ITEM.get()))
                    .displayItems((parameters, output) -> output.accept(HOLO_BATTLE_TOWER_ITEM.get()))
                    .build()
    );

    /**
     * Called from BattleTower.init so the fields above run during mod construction.
     */
    public static void init() {
    }
}
