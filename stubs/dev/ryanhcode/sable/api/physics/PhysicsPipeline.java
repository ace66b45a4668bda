// Stand-in for Sable's physics pipeline: sets a ship's pose and changes its velocity.
package dev.ryanhcode.sable.api.physics;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;

public class PhysicsPipeline {
    public void teleport(ServerSubLevel subLevel, Vector3dc position, Quaterniondc orientation) {
        subLevel.logicalPose().position().set(position);
        subLevel.logicalPose().orientation().set(orientation);
    }

    public void resetVelocity(ServerSubLevel subLevel) {
        subLevel.latestLinearVelocity.zero();
        subLevel.latestAngularVelocity.zero();
    }

    public void addLinearAndAngularVelocity(ServerSubLevel subLevel, Vector3dc linear, Vector3dc angular) {
        subLevel.latestLinearVelocity.add(linear);
        subLevel.latestAngularVelocity.add(angular);
    }
}
