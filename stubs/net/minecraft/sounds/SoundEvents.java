// Stand-in for the host: Minecraft's own sound events that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11852_ = new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.enderman.teleport"));

    private SoundEvents() {
    }
}
