// Stand-in for the host: a level on the server, with its entities and the particles sent in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<UUID, Entity> entities = new HashMap<>();
    private final List<ParticleOptions> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public void addFreshEntity(Entity entity) {
        entities.put(entity.m_20148_(), entity);
    }

    // Null when the entity is not in this level, or was removed.
    public Entity m_8791_(UUID id) {
        Entity entity = entities.get(id);
        return entity != null && entity.m_6084_() && entity.m_9236_() == this ? entity : null;
    }

    public int m_8767_(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(options);
        return count;
    }

    public List<ParticleOptions> getParticles() {
        return particles;
    }

    public MinecraftServer m_7654_() {
        return server;
    }
}
