// Stand-in for Minecraft (net.minecraft.world.level.block.entity.BlockEntityType): a registered kind of block entity.
// The mod's block makes its block entity itself (EntityBlock), so the type is a registry token here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            // Ignores factory and blocks, unlike Minecraft, which keeps both.
            return new Builder<>();
        }

        /** The argument is the data-fixer type of the real game; none is used. */
        public BlockEntityType<T> build(Object dataFixerType) {
            return new BlockEntityType<>();
        }
    }
}
