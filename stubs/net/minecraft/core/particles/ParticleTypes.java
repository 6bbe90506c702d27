// Stand-in for the host: Minecraft's particle types that the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions f_123758_ = new ParticleOptions() {
    };
    public static final ParticleOptions f_123759_ = new ParticleOptions() {
    };

    private ParticleTypes() {
    }
}
