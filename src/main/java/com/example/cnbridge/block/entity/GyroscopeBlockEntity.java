/*
 * Damps the spin of the ship that holds this block. Each server tick it finds the sub-level whose
 * plot contains the block, and if that sub-level's latest angular velocity is above a small
 * threshold, it adds an opposing angular velocity of one tenth of it through that container's
 * physics pipeline.
 */
package com.example.cnbridge.block.entity;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class GyroscopeBlockEntity extends BlockEntity {

    public GyroscopeBlockEntity(BlockPos pos, BlockState state) {
        super(CNBridgeBlockEntityTypes.GYROSCOPE.get(), pos, state);
    }

    /**
     * Every tick, all levels are searched for the sub-level of the gyroscope's level whose plot
     * holds it.
     */
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        ServerSubLevel foundSubLevel = null;
        ServerSubLevelContainer foundContainer = null;
        for (ServerLevel sl : serverLevel.getServer().getAllLevels()) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(sl);
            if (container == null) continue;
            for (SubLevel candidate : container.getAllSubLevels()) {
                // The plot test uses only X and Z. The first match in server level order wins, and
                // its container is kept for the physics call.
                if (candidate instanceof ServerSubLevel ssl && ssl.getLevel() == serverLevel
                        && ssl.getPlot().contains(pos.getX(), pos.getZ())) {
                    foundSubLevel = ssl;
                    foundContainer = container;
                    break;
                }
            }
            if (foundSubLevel != null) break;
        }

        if (foundSubLevel == null || foundContainer == null) return;

        // Apply angular damping: counteract angular velocity
        Vector3dc angVel = foundSubLevel.latestAngularVelocity;
        // The threshold applies to the squared length, so an angular speed of 0.01 or less is left
        // alone. Example: (0.5, 0, 0) has a squared length of 0.25, so (-0.05, 0, 0) is added.
        if (angVel.lengthSquared() > 0.0001) {
            Vector3d dampenForce = new Vector3d(
                -angVel.x() * 0.1,
                -angVel.y() * 0.1,
                -angVel.z() * 0.1
            );
            // Passes a zero linear change, so only angular velocity is altered. The correction is
            // applied again on every tick while the spin stays above the threshold.
            foundContainer.physicsSystem().getPipeline().addLinearAndAngularVelocity(
                foundSubLevel, new Vector3d(), dampenForce
            );
        }
    }
}
