/*
 * Registers the flute's sound event in the mod namespace through a deferred register. It becomes
 * available once that register is attached to the mod event bus.
 */
package com.dradenex.dragonmounts_dragon_flute.registry;

import com.dradenex.dragonmounts_dragon_flute.DragonMountsDragonFlute;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DragonFluteSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dragonmounts_dragon_flute");

    /**
     * The registry name and the location given to the factory are both dragon_flute, so the two
     * stay identical.
     */
    public static final RegistryObject<SoundEvent> DRAGON_FLUTE = SOUND_EVENTS.register("dragon_flute", () ->
            SoundEvent.m_262824_(DragonMountsDragonFlute.id("dragon_flute")));

    private DragonFluteSounds() {
    }
}
