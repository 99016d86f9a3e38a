/*
 * Block entity for the holo battle tower, holding no state of its own beyond BlockEntity. The
 * two-argument constructor supplies the registered type itself, while the three-argument one
 * accepts any type.
 */
package battle.tower.block;

import battle.tower.BattleTowerBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class HoloBattleTowerBlockEntity extends BlockEntity {

    public HoloBattleTowerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public HoloBattleTowerBlockEntity(BlockPos pos, BlockState state) {
        super(BattleTowerBlocks.HOLO_BATTLE_TOWER_BLOCK_ENTITY.get(), pos, state);
    }
}
