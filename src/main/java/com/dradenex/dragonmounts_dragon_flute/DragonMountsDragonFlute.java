/*
 * Mod entry point: its constructor registers the item, creative-tab and sound registries on the
 * mod bus. It adds the call handler's tick listener and the chunk loader's tick and stopping
 * listeners to the Forge bus, and installs the callback that clears saved tickets.
 */
package com.dradenex.dragonmounts_dragon_flute;

import com.dradenex.dragonmounts_dragon_flute.registry.DragonFluteItems;
import com.dradenex.dragonmounts_dragon_flute.registry.DragonFluteSounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("dragonmounts_dragon_flute")
public final class DragonMountsDragonFlute {
    public static final String MOD_ID = "dragonmounts_dragon_flute";

    public DragonMountsDragonFlute() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        DragonFluteItems.ITEMS.register(modBus);
        DragonFluteItems.CREATIVE_TABS.register(modBus);
        DragonFluteSounds.SOUND_EVENTS.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(DragonFluteCallHandler::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(DragonFluteChunkLoader::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(DragonFluteChunkLoader::onServerStopping);
        DragonFluteChunkLoader.registerPersistentTicketCleanup();
    }

    /**
     * Builds a ResourceLocation in this mod's namespace; for example, id("flute") gives
     * dragonmounts_dragon_flute:flute.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
