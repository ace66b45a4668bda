// Stand-in for Sable's pose: where a ship's plot centre sits in the world, and its orientation.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class Pose3d {
    private final Vector3d position = new Vector3d();
    private final Quaterniond orientation = new Quaterniond();
    private final Vector3d rotationPoint = new Vector3d();

    public Vector3d position() { return position; }
    public Quaterniond orientation() { return orientation; }
    public Vector3d rotationPoint() { return rotationPoint; }

    public Vec3 transformPosition(Vec3 plotPos) {
        Vector3d p = orientation.transform(new Vector3d(plotPos.x, plotPos.y, plotPos.z).sub(rotationPoint)).add(position);
        return new Vec3(p.x, p.y, p.z);
    }
}
