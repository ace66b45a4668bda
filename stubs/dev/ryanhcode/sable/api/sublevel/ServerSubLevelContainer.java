// Stand-in for Sable's server ship container: allocates ships with their plots and steps their physics.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public class ServerSubLevelContainer extends SubLevelContainer {
    private static int plotCount;

    private final ServerLevel level;
    private final List<SubLevel> subLevels = new ArrayList<>();
    private final SubLevelPhysicsSystem physicsSystem = new SubLevelPhysicsSystem();

    ServerSubLevelContainer(ServerLevel level) {
        this.level = level;
    }

    public List<SubLevel> getAllSubLevels() { return new ArrayList<>(subLevels); }

    public SubLevelPhysicsSystem physicsSystem() { return physicsSystem; }

    public SubLevel allocateNewSubLevel(Pose3d pose) {
        BlockPos center = new BlockPos(1_000_000 + 1024 * plotCount++,
                (level.getMinBuildHeight() + level.getMaxBuildHeight()) / 2, 1_000_000);
        ServerSubLevel subLevel = new ServerSubLevel(level, new ServerLevelPlot(level, center, pose), pose);
        subLevels.add(subLevel);
        return subLevel;
    }

    public void removeSubLevel(SubLevel subLevel, SubLevelRemovalReason reason) {
        subLevels.remove(subLevel);
        ((ServerSubLevel) subLevel).getPlot().clear();
    }

    public void tick() {
        for (SubLevel s : subLevels) {
            ServerSubLevel ship = (ServerSubLevel) s;
            List<Entity> standing = level.getAllEntities().stream()
                    .filter(e -> Sable.HELPER.getTrackingSubLevel(e) == ship).toList();
            Vector3d step = new Vector3d(ship.latestLinearVelocity).div(20.0);
            ship.logicalPose().position().add(step);
            ship.logicalPose().orientation().integrate(1 / 20.0, ship.latestAngularVelocity.x(),
                    ship.latestAngularVelocity.y(), ship.latestAngularVelocity.z());
            standing.forEach(e -> e.setPos(e.getX() + step.x, e.getY() + step.y, e.getZ() + step.z));
            for (Entity rider : level.getAllEntities()) {
                Entity seat = rider.getVehicle();
                if (seat != null && ship.getPlot().contains(seat.getX(), seat.getZ())) {
                    Vec3 world = ship.logicalPose().transformPosition(seat.position());
                    rider.setPos(world.x, world.y, world.z);
                }
            }
        }
    }
}
