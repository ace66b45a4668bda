/*
 * Places a gyroscope block entity and, on the server only, calls its instance serverTick every
 * server tick; the client gets no ticker. The damping itself lives in the block entity. FlightTest
 * expects a spin of 2 to drop to 1.8 in one tick and a spin of 0.005 to stay.
 */
package com.example.cnbridge.block;

import com.example.cnbridge.block.entity.GyroscopeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Gyroscope, which damps its ship's spin every server tick.
 */
public class GyroscopeBlock extends Block implements EntityBlock {

    public GyroscopeBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GyroscopeBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        if (level.isClientSide()) return null;
        // An entity of another type at this position is skipped rather than cast.
        return (lvl, pos, st, be) -> {
            if (be instanceof GyroscopeBlockEntity gyroscope) gyroscope.serverTick(lvl, pos, st);
        };
    }
}
