// Stand-in for the Minecraft server: its levels, players, and the server tick.
package net.minecraft.server;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);

    public ServerLevel createLevel(ResourceKey<Level> dimension, int minBuildHeight, int height) {
        ServerLevel level = new ServerLevel(this, dimension, minBuildHeight, height);
        levels.put(dimension, level);
        return level;
    }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public PlayerList getPlayerList() { return playerList; }

    public void tickServer() {
        levels.values().forEach(Level::tick);
        levels.values().forEach(level -> SubLevelContainer.getContainer(level).tick());
        // Only the Post event is posted; NeoForge also posts ServerTickEvent.Pre before the levels
        // tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }
}
