// Stand-in for the host: Minecraft's entity, with its place, motion and riders; moving it is left to m_6021_.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID id = UUID.randomUUID();
    private final List<Entity> passengers = new ArrayList<>();
    private final String typeName;
    private Component customName;
    private ServerLevel level;
    private Entity vehicle;
    private double x;
    private double y;
    private double z;
    private Vec3 motion = new Vec3(0.0D, 0.0D, 0.0D);
    private boolean removed;
    public float f_19789_;

    protected Entity(ServerLevel level, String typeName) {
        this.typeName = typeName;
        changeDimension(level);
    }

    public void changeDimension(ServerLevel level) {
        this.level = level;
        level.addFreshEntity(this);
    }

    /**
     * Only sets a flag, so the entity stays in its level's map, where ServerLevel.m_8791_ skips
     * it; Minecraft's discard also takes it out of the level.
     */
    public void discard() {
        removed = true;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    /**
     * Attaches with no checks and returns nothing, where Minecraft's startRiding can refuse and
     * returns whether it did.
     */
    public void startRiding(Entity entity) {
        vehicle = entity;
        entity.passengers.add(this);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public int m_146903_() {
        return (int) Math.floor(x);
    }

    public int m_146904_() {
        return (int) Math.floor(y);
    }

    public int m_146907_() {
        return (int) Math.floor(z);
    }

    public ChunkPos m_146902_() {
        return new ChunkPos(m_146903_() >> 4, m_146907_() >> 4);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public UUID m_20148_() {
        return id;
    }

    public Component m_5446_() {
        return customName != null ? customName : Component.literal(typeName);
    }

    public Level m_9236_() {
        return level;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_20363_(Entity passenger) {
        return passengers.contains(passenger);
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void m_6021_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }
}
