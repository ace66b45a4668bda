package com.example.cnbridge.block;

import com.example.cnbridge.block.entity.DebugDimensionalDriveBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Debug Dimensional Drive: a drive whose destination is picked in its screen, with no atlas.
 */
public class DebugDimensionalDriveBlock extends DimensionalDriveBlock {

    public DebugDimensionalDriveBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DebugDimensionalDriveBlockEntity(pos, state);
    }
}
