// Stand-in for the Sable mod's helper: which ship an entity stands on.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class Sable {
    public static final Helper HELPER = new Helper();

    public static class Helper {
        public SubLevel getTrackingSubLevel(Entity entity) {
            if (entity.getVehicle() != null || !(entity.level() instanceof ServerLevel level)) return null;
            for (SubLevel subLevel : SubLevelContainer.getContainer(level).getAllSubLevels()) {
                BoundingBox3dc bb = ((ServerSubLevel) subLevel).boundingBox();
                if (entity.getX() >= bb.minX() && entity.getX() <= bb.maxX() && entity.getY() >= bb.minY()
                        && entity.getY() <= bb.maxY() + 2 && entity.getZ() >= bb.minZ() && entity.getZ() <= bb.maxZ()) {
                    return subLevel;
                }
            }
            return null;
        }
    }
}
