package com.example.cnbridge.block.entity;

import com.example.cnbridge.block.ThrusterBlock;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;

public class ThrusterBlockEntity extends BlockEntity {

    public ThrusterBlockEntity(BlockPos pos, BlockState state) {
        super(CNBridgeBlockEntityTypes.THRUSTER.get(), pos, state);
    }

    /**
     * Runs every server tick. While any non-front neighbour supplies redstone, it adds velocity
     * again on each tick, so the speed keeps building for as long as the block stays powered.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ThrusterBlockEntity be) {
        if (!(level instanceof ServerLevel sl)) return;

        Direction facing = state.getValue(ThrusterBlock.FACING);
        boolean isPowered = false;
        
        for (Direction dir : Direction.values()) {
            // The front face is skipped, so a signal source placed at the nozzle side never fires
            // the thruster.
            if (dir != facing) { // Ignore signal coming from the front
                // The neighbour is asked for the signal it emits toward this block, named by the
                // direction from this block to the neighbour.
                if (level.getSignal(pos.relative(dir), dir) > 0) {
                    isPowered = true;
                    break;
                }
            }
        }

        if (isPowered) {
            ServerSubLevel subLevel = findSubLevel(level, pos);
            if (subLevel != null) {
                ServerSubLevelContainer container = SubLevelContainer.getContainer(sl);
                if (container != null) {
                    // Velocity is applied against the facing. For example, facing north (step z =
                    // -1) gives (0, 0, +0.15) per tick.
                    Direction opposite = facing.getOpposite();
                    double thrustValue = 0.15; // Adjust this for more/less THRUST!!!
                    Vector3d thrustVector = new Vector3d(
                            opposite.getStepX() * thrustValue,
                            opposite.getStepY() * thrustValue,
                            opposite.getStepZ() * thrustValue
                    );
                    // The angular part is a zero vector, so the thruster never adds spin, wherever
                    // it sits on the sub-level.
                    container.physicsSystem().getPipeline().addLinearAndAngularVelocity(
                            subLevel,
                            thrustVector,
                            new Vector3d()
                    );
                }
            }
        }
    }

    /**
     * Scans every server level. It returns the first sub-level of this block's level whose plot
     * holds the block, or else the first whose bounding box holds the block position. Returns
     * null when nothing matches.
     */
    private static ServerSubLevel findSubLevel(Level level, BlockPos pos) {
        if (level == null || level.getServer() == null) return null;
        for (ServerLevel sl : level.getServer().getAllLevels()) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(sl);
            if (container == null) continue;
            for (SubLevel candidate : container.getAllSubLevels()) {
                if (candidate instanceof ServerSubLevel ssl) {
                    if (ssl.getLevel() == level && ssl.getPlot().contains(pos.getX(), pos.getZ())) return ssl; // Its plot holds the block
                    if (level instanceof ServerLevel) {
                        // Fallback: check whether the position lies inside the sub-level's bounding box
                        var bb = ssl.boundingBox();
                        // This uses the block's integer corner with inclusive bounds, so a block
                        // lying exactly on the box edge counts as inside.
                        double bx = pos.getX(), by = pos.getY(), bz = pos.getZ();
                        if (bx >= bb.minX() && bx <= bb.maxX() && by >= bb.minY() && by <= bb.maxY() && bz >= bb.minZ() && bz <= bb.maxZ()) {
                            return ssl;
                        }
                    }
                }
            }
        }
        return null;
    }
}
