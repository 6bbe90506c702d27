// Stand-in for the host: Minecraft's sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only two of Minecraft's sound categories.
     */
    NEUTRAL,
    PLAYERS
}
