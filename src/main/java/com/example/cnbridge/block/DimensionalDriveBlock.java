/*
 * Places a drive block entity and routes player use and server ticks to it. A use on the server
 * opens the navigator through the block entity, while the client opens nothing here. The ticker
 * exists only on the server and forwards each tick to the static serverTick. The debug subclass
 * reuses that ticker because its block entity is also a DimensionalDriveBlockEntity.
 */
package com.example.cnbridge.block;

import com.example.cnbridge.block.entity.DimensionalDriveBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Dimensional Drive. Using it opens the navigator; on the server its block entity counts down
 * and fires the jump.
 */
public class DimensionalDriveBlock extends Block implements EntityBlock {

    public DimensionalDriveBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DimensionalDriveBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // All three checks must pass. A use on the client, or at a position whose block entity is
        // missing or of another type, opens nothing but still reports success.
        if (!level.isClientSide() && player instanceof ServerPlayer sp
                && level.getBlockEntity(pos) instanceof DimensionalDriveBlockEntity be) {
            be.openMenu(sp);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The debug drive shares this ticker through its subclass.
        if (level.isClientSide()) return null;
        // The type argument is never compared; the instanceof test alone decides which entities
        // tick.
        return (lvl, pos, st, be) -> {
            if (be instanceof DimensionalDriveBlockEntity drive) DimensionalDriveBlockEntity.serverTick(lvl, pos, st, drive);
        };
    }
}
