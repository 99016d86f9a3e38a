// Stand-in for Minecraft (net.minecraft.world.level.Level): blocks, block entities and entities of one world.
// A client level is made with new Level(true, serverLevel) style (super call) and then shares the server's maps and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks;
    private final Map<BlockPos, BlockEntity> blockEntities;
    private final List<Entity> entities;
    private final RegistryAccess registryAccess;

    protected Level(boolean clientSide, Level shareWith) {
        this.clientSide = clientSide;
        this.blocks = shareWith == null ? new HashMap<>() : shareWith.blocks;
        this.blockEntities = shareWith == null ? new HashMap<>() : shareWith.blockEntities;
        this.entities = shareWith == null ? new ArrayList<>() : shareWith.entities;
        this.registryAccess = shareWith == null ? new RegistryAccess() { } : shareWith.registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    /** Null where no block was placed (the stand-in has no air block). */
    public BlockState getBlockState(BlockPos pos) {
        return blocks.get(pos);
    }

    /** Places the state; a block that is an EntityBlock gets a new block entity there. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and true always comes back; the game returns false when the state did
        // not change.
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            if (blockEntity != null) {
                blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    /** Stand-in only: every block entity, for the host's render pass. */
    public Collection<BlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** Entities still in the world (discarded ones are dropped). */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return entities;
    }
}
