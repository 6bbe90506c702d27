/*
 * Checks the chunk tickets the mod keeps through Forge's chunk manager: one for each bound flute,
 * owned by the dragon's UUID and placed at the dragon's chunk. Binding and playing force the chunk
 * at once. A pass every 100 ticks rebuilds the set from the flutes the player carries, and loading
 * a level drops any ticket left under the mod's id.
 */
package com.dradenex.dragonmounts_dragon_flute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.common.world.ForgeChunkManager.Ticket;

import org.junit.jupiter.api.Test;

class DragonFluteChunkLoaderTest extends FluteTest {
    @Test
    void bindingAndPlayingForceTheDragonsChunk() {
        // Chunk x is the block x divided by 16 and rounded down, so 40 gives 2; the ticket is a
        // ticking one.
        TameableDragon dragon = boundDragonAt(40.0D);
        assertEquals(List.of(new Ticket(Level.f_46428_, DragonMountsDragonFlute.MOD_ID, dragon.m_20148_(), new ChunkPos(2, 0), true)),
                ForgeChunkManager.getTickets(level, DragonMountsDragonFlute.MOD_ID));

        // Playing moves the ticket to where the dragon is now: x -5 rounds down to chunk -1 and z
        // 5 to chunk 0, and the old ticket at (2, 0) is gone.
        dragon.m_6021_(-5.0D, 0.0D, 5.0D);
        play();
        assertEquals(Map.of(dragon.m_20148_(), new ChunkPos(-1, 0)), tickets());
    }

    @Test
    void everyHundredTicksTheTicketsFollowTheFlutesCarried() {
        TameableDragon retamed = boundDragonAt(20.0D);
        // The flutes sit in two different inventory lists of the player, and both lists count.
        TameableDragon moved = bindNewFlute(player.m_150109_().f_35976_, 0, 40.0D);
        TameableDragon away = bindNewFlute(player.m_150109_().f_35974_, 1, 60.0D);
        bindNewFlute(player.m_150109_().f_35974_, 2, 80.0D);

        // Each change tests one rule. A dragon tamed by someone else loses its ticket. A moved
        // dragon's ticket follows it to (6, 6). A discarded dragon keeps its ticket at the chunk
        // stored when it was bound, (3, 0) from x 60. A flute taken out of the inventory drops its
        // dragon's ticket.
        retamed.tame(new ServerPlayer(level));
        moved.m_6021_(100.0D, 0.0D, 100.0D);
        away.m_6021_(500.0D, 0.0D, 500.0D);
        away.discard();
        player.m_150109_().f_35974_.set(2, ItemStack.EMPTY);
        tick(100);
        assertEquals(Map.of(moved.m_20148_(), new ChunkPos(6, 6), away.m_20148_(), new ChunkPos(3, 0)), tickets());
    }

    @Test
    void aLevelLoadingWithTicketsSavedByTheModHasThemDropped() {
        // A ticket saved under the mod's id must not survive into the level that the next server
        // loads; createLevel passes such tickets to the mod through validateTickets.
        ForgeChunkManager.forceChunk(level, DragonMountsDragonFlute.MOD_ID, UUID.randomUUID(), 1, 1, true, true);
        server.stop();
        MinecraftServer next = new MinecraftServer();
        ServerLevel loaded = next.createLevel(Level.f_46428_);
        assertTrue(ForgeChunkManager.getTickets(loaded, DragonMountsDragonFlute.MOD_ID).isEmpty());
        next.stop();
    }

    /**
     * Sets no shift state and relies on an earlier boundDragonAt having left the player sneaking.
     */
    private TameableDragon bindNewFlute(List<ItemStack> slots, int slot, double distance) {
        ItemStack stack = new ItemStack(item);
        slots.set(slot, stack);
        TameableDragon dragon = dragonAt(distance, 0.0D);
        item.m_6880_(stack, player, dragon, InteractionHand.MAIN_HAND);
        return dragon;
    }

    /**
     * Collectors.toMap throws on two tickets with one owner, so each check also proves there is
     * one ticket per dragon.
     */
    private Map<UUID, ChunkPos> tickets() {
        return ForgeChunkManager.getTickets(level, DragonMountsDragonFlute.MOD_ID).stream().collect(Collectors.toMap(Ticket::owner, Ticket::chunk));
    }
}
