// Stand-in for the host: a mob's look control; turning the head is the engine's part.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    /**
     * The empty body records nothing, unlike Minecraft's control, which keeps the look target.
     */
    public void m_24960_(Entity entity, float maxYawChange, float maxPitchChange) {
    }
}
