// Stand-in for a Minecraft server level: a level with its entities and players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minBuildHeight, int height) {
        super(server, dimension, minBuildHeight, height);
    }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        entities.forEach(e -> { if (e instanceof ServerPlayer p) players.add(p); });
        return players;
    }

    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        // Sends nothing and returns 0; Minecraft sends to nearby players and returns how many it
        // reached.
        return 0;
    }
}
