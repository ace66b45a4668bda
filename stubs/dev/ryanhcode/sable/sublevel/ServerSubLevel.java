// Stand-in for a Sable server ship: its level, plot, pose, velocities and world box.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public class ServerSubLevel extends SubLevel {
    public final Vector3d latestLinearVelocity = new Vector3d();
    public final Vector3d latestAngularVelocity = new Vector3d();
    private final ServerLevel level;
    private final ServerLevelPlot plot;
    private final Pose3d pose;
    private final Pose3d lastPose = new Pose3d();

    public ServerSubLevel(ServerLevel level, ServerLevelPlot plot, Pose3d pose) {
        this.level = level;
        this.plot = plot;
        this.pose = pose;
        pose.rotationPoint().set(plot.getCenterBlock().getX(), plot.getCenterBlock().getY(), plot.getCenterBlock().getZ());
    }

    public ServerLevel getLevel() { return level; }
    public ServerLevelPlot getPlot() { return plot; }
    public Pose3d logicalPose() { return pose; }

    public void updateLastPose() {
        lastPose.position().set(pose.position());
        lastPose.orientation().set(pose.orientation());
    }

    public BoundingBox3dc boundingBox() {
        int[] b = plot.blockBounds();
        if (b == null) {
            Vector3d p = pose.position();
            return new BoundingBox3dc(p.x, p.y, p.z, p.x, p.y, p.z);
        }
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int corner = 0; corner < 8; corner++) {
            Vec3 w = pose.transformPosition(new Vec3((corner & 1) == 0 ? b[0] : b[3] + 1,
                    (corner & 2) == 0 ? b[1] : b[4] + 1, (corner & 4) == 0 ? b[2] : b[5] + 1));
            double[] c = {w.x, w.y, w.z};
            for (int i = 0; i < 3; i++) {
                box[i] = Math.min(box[i], c[i]);
                box[i + 3] = Math.max(box[i + 3], c[i]);
            }
        }
        return new BoundingBox3dc(box[0], box[1], box[2], box[3], box[4], box[5]);
    }
}
