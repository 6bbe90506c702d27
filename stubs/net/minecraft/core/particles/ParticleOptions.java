// Stand-in for the host: a kind of particle that a level can send.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
