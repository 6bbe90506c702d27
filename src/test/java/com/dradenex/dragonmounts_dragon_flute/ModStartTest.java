/*
 * Checks end to end what loading the mod sets up: the registered flute, its creative tab, its
 * translation and its sound id, and the listeners that the server's tick and stop events reach.
 */
package com.dradenex.dragonmounts_dragon_flute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradenex.dragonmounts_dragon_flute.registry.DragonFluteItems;
import com.dradenex.dragonmounts_dragon_flute.registry.DragonFluteSounds;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.junit.jupiter.api.Test;

class ModStartTest extends FluteTest {
    @Test
    void loadingTheModRegistersTheFluteItsTabItsSoundAndItsListeners() {
        Item registered = DragonFluteItems.DRAGON_FLUTE.get();
        // A flute never stacks; the tab shows only the flute and uses it as its icon.
        assertEquals(1, registered.getMaxStackSize());
        CreativeModeTab tab = DragonFluteItems.CREATIVE_TAB.get();
        assertSame(registered, tab.getIconItem().m_41720_());
        assertEquals(List.of(registered), tab.getDisplayItems());
        assertEquals("Dragon Flute", tab.getDisplayName().getString());
        // The key comes from the registry id with the colon turned into a dot,
        // item.dragonmounts_dragon_flute.dragon_flute, which must translate to Dragon Flute.
        String descriptionId = "item." + DragonFluteItems.DRAGON_FLUTE.getId().toString().replace(':', '.');
        assertEquals("Dragon Flute", Component.m_237115_(descriptionId).getString());
        assertEquals("dragonmounts_dragon_flute:dragon_flute", DragonFluteSounds.DRAGON_FLUTE.get().location().toString());

        TameableDragon dragon = boundDragonAt(50.0D);
        play();
        tick(1);
        assertSame(player, dragon.m_21573_().getTarget(), "a server tick reaches the call handler");

        // Position (40, 40) is chunk (2, 2); tickets follow it only on the 100-tick pass.
        dragon.m_6021_(40.0D, 0.0D, 40.0D);
        tick(100);
        assertEquals(List.of(new ChunkPos(2, 2)), tickets(), "every 100 ticks reach the chunk loader");

        // The server is stopped here, ahead of the @AfterEach stop, to check that the tickets go
        // with it.
        server.stop();
        assertTrue(tickets().isEmpty(), "stopping the server reaches the chunk loader");
    }

    private List<ChunkPos> tickets() {
        return ForgeChunkManager.getTickets(level, DragonMountsDragonFlute.MOD_ID).stream().map(ForgeChunkManager.Ticket::chunk).toList();
    }
}
