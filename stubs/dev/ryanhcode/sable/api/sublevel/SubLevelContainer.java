// Stand-in for Sable's per-level ship container lookup.
package dev.ryanhcode.sable.api.sublevel;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class SubLevelContainer {
    private static final Map<Level, ServerSubLevelContainer> CONTAINERS = new WeakHashMap<>();

    public static ServerSubLevelContainer getContainer(Level level) {
        return level instanceof ServerLevel sl ? CONTAINERS.computeIfAbsent(sl, l -> new ServerSubLevelContainer(sl)) : null;
    }
}
