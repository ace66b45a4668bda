/*
 * A directional block whose single state property records the nozzle side, taken from the face
 * clicked at placement. Its block entity is ticked on the server only, through the static
 * serverTick. FlightTest expects a signal at the nozzle side to give no push. It expects a signal
 * from the east to raise a downward-facing thruster's upward speed by 0.15 per tick.
 */
package com.example.cnbridge.block;

import com.example.cnbridge.block.entity.ThrusterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * The Thruster. FACING is its nozzle side; a redstone signal from any other side pushes the ship
 * the opposite way.
 */
public class ThrusterBlock extends Block implements EntityBlock {
    /**
     * Created without a filter, so all six directions are allowed, up and down included.
     */
    public static final DirectionProperty FACING = DirectionProperty.create("facing");

    public ThrusterBlock(Properties properties) {
        super(properties);
        // States made without a placement context face north.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The property has to be added here before any state can hold it; setValue with a property
        // the block does not have throws.
        builder.add(FACING);
    }

    /** The nozzle points out of the clicked face, as a rod does. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ThrusterBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        if (level.isClientSide()) return null;
        return (lvl, pos, st, be) -> {
            if (be instanceof ThrusterBlockEntity thruster) ThrusterBlockEntity.serverTick(lvl, pos, st, thruster);
        };
    }
}
