// Stand-in for Minecraft's player list: finds an online player in any level.
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Scans each level's players instead of Minecraft's UUID map.
     */
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }
}
