package battle.tower.block;

import battle.tower.client.BattleTowerClient;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Holo Battle Tower. A plain block with a block entity, so it keeps the normal model render
 * shape; the hologram above it is drawn by HoloBattleTowerRenderer.
 */
public class HoloBattleTowerBlock extends Block implements EntityBlock {

    public HoloBattleTowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every placed tower gets its own block entity.
        return new HoloBattleTowerBlockEntity(pos, state);
    }

    /**
     * Opens the tower screen on the client; the server side only reports success, the screen
     * requests its data by packet.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                            BlockHitResult hitResult) {
        // Only the client has a screen to open.
        if (level.isClientSide()) {
            BattleTowerClient.openBattleTowerScreen(pos);
        }
        // Returned on both sides so the click counts as handled and is not passed on.
        return InteractionResult.SUCCESS;
    }
}
