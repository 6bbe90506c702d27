/*
 * Keeps the chunk holding each flute-bound dragon force-loaded while a player in the flute's
 * recorded dimension carries that flute. Every 100 ticks the wanted tickets are rebuilt from two
 * inventory stack lists of every online player and reconciled against ACTIVE_TICKETS by dimension
 * and dragon UUID. ensureLoaded can place one ticket at once between refreshes. The chunk comes
 * from the live dragon when it is found, else from the chunk last stored on the flute. On server
 * stop every tracked ticket is released, and tickets saved from an earlier session are removed
 * when they are reloaded.
 */
package com.dradenex.dragonmounts_dragon_flute;

import com.dradenex.dragonmounts_dragon_flute.item.DragonFluteItem;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class DragonFluteChunkLoader {
    private static final int REFRESH_INTERVAL_TICKS = 100;
    /**
     * Records which chunk each key currently holds, so the right ticket can be released when the
     * dragon moves or the flute is no longer carried.
     */
    private static final Map<TicketKey, ChunkPos> ACTIVE_TICKETS = new HashMap<>();
    /**
     * Counts down on each END tick; at zero the refresh runs and the counter resets to 100, so the
     * first refresh comes 100 ticks after loading.
     */
    private static int refreshTicks = REFRESH_INTERVAL_TICKS;

    private DragonFluteChunkLoader() {
    }

    public static void registerPersistentTicketCleanup() {
        // Tickets saved from a previous session are dropped; live ones are re-created on refresh.
        ForgeChunkManager.setForcedChunkLoadingCallback(DragonMountsDragonFlute.MOD_ID, (level, helper) -> {
            // The keys are copied into a new list so that removing tickets does not happen while
            // iterating the helper's own key set.
            for (UUID dragonId : new ArrayList<>(helper.getEntityTickets().keySet())) {
                helper.removeAllTickets(dragonId);
            }
        });
    }

    /**
     * Places the ticket for a single stack immediately instead of waiting for the next refresh,
     * which keeps it only if the flute is still carried. Unlike collectDesiredTicket, it does not
     * check m_6084_ on a found dragon.
     */
    public static void ensureLoaded(ServerPlayer player, ItemStack stack) {
        if (!(stack.m_41720_() instanceof DragonFluteItem) || !DragonFluteItem.hasBoundDragon(stack)) {
            return;
        }

        Optional<ResourceKey<Level>> dimension = readDimension(stack);
        if (dimension.isEmpty() || !dimension.get().equals(player.m_9236_().m_46472_())) {
            return;
        }

        ServerLevel level = player.m_284548_();
        UUID dragonId = DragonFluteItem.getBoundDragonId(stack);
        Entity entity = level.m_8791_(dragonId);
        ChunkPos chunkPos;
        if (entity instanceof TameableDragon dragon) {
            if (!dragon.isTamedFor(player)) {
                return;
            }
            // Refreshing the chunk stored on the stack gives the fallback branch a recent position
            // when a later entity lookup fails.
            DragonFluteItem.storeBoundDragonPosition(stack, dragon);
            chunkPos = dragon.m_146902_();
        } else if (DragonFluteItem.hasBoundDragonChunk(stack)) {
            chunkPos = new ChunkPos(DragonFluteItem.getBoundDragonChunkX(stack), DragonFluteItem.getBoundDragonChunkZ(stack));
        } else {
            return;
        }

        updateTicket(level, new TicketKey(level.m_46472_(), dragonId), chunkPos);
    }

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        refreshTicks--;
        if (refreshTicks > 0) {
            return;
        }

        refreshTicks = REFRESH_INTERVAL_TICKS;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        refreshActiveTickets(server);
    }

    public static void onServerStopping(ServerStoppingEvent event) {
        releaseAllTickets(event.getServer());
    }

    /**
     * First builds the wanted map, then applies each entry (nothing happens when the chunk is
     * unchanged), then drops active tickets that are no longer wanted. Two flutes naming the same
     * dragon in one dimension share a key, and the last one scanned wins. A stale ticket whose
     * level is gone is still dropped from the map.
     */
    private static void refreshActiveTickets(MinecraftServer server) {
        Map<TicketKey, ChunkPos> desiredTickets = new HashMap<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            collectDesiredTickets(player, desiredTickets);
        }

        for (Map.Entry<TicketKey, ChunkPos> entry : desiredTickets.entrySet()) {
            ServerLevel level = server.m_129880_(entry.getKey().dimension);
            if (level != null) {
                updateTicket(level, entry.getKey(), entry.getValue());
            }
        }

        ACTIVE_TICKETS.entrySet().removeIf(ticketEntry -> {
            if (desiredTickets.containsKey(ticketEntry.getKey())) {
                return false;
            }

            ServerLevel level = server.m_129880_(ticketEntry.getKey().dimension);
            if (level != null) {
                removeTicket(level, ticketEntry.getKey(), ticketEntry.getValue());
            }
            return true;
        });
    }

    /**
     * Only the stacks in f_35974_ and f_35976_ are scanned; a flute stored anywhere else keeps no
     * ticket.
     */
    private static void collectDesiredTickets(ServerPlayer player, Map<TicketKey, ChunkPos> desiredTickets) {
        Inventory inventory = player.m_150109_();
        collectDesiredTickets(player, inventory.f_35974_, desiredTickets);
        collectDesiredTickets(player, inventory.f_35976_, desiredTickets);
    }

    private static void collectDesiredTickets(ServerPlayer player, Iterable<ItemStack> stacks, Map<TicketKey, ChunkPos> desiredTickets) {
        for (ItemStack stack : stacks) {
            collectDesiredTicket(player, stack, desiredTickets);
        }
    }

    private static void collectDesiredTicket(ServerPlayer player, ItemStack stack, Map<TicketKey, ChunkPos> desiredTickets) {
        if (!(stack.m_41720_() instanceof DragonFluteItem) || !DragonFluteItem.hasBoundDragon(stack)) {
            return;
        }

        Optional<ResourceKey<Level>> dimension = readDimension(stack);
        if (dimension.isEmpty() || !dimension.get().equals(player.m_9236_().m_46472_())) {
            return;
        }

        ServerLevel level = player.m_284548_();
        UUID dragonId = DragonFluteItem.getBoundDragonId(stack);
        Entity entity = level.m_8791_(dragonId);
        ChunkPos chunkPos;
        if (entity instanceof TameableDragon dragon) {
            if (!dragon.m_6084_() || !dragon.isTamedFor(player)) {
                return;
            }
            DragonFluteItem.storeBoundDragonPosition(stack, dragon);
            chunkPos = dragon.m_146902_();
        } else if (DragonFluteItem.hasBoundDragonChunk(stack)) {
            chunkPos = new ChunkPos(DragonFluteItem.getBoundDragonChunkX(stack), DragonFluteItem.getBoundDragonChunkZ(stack));
        } else {
            return;
        }

        desiredTickets.put(new TicketKey(level.m_46472_(), dragonId), chunkPos);
    }

    /**
     * Returns empty when parsing yields null, so a malformed stored dimension stops both
     * ensureLoaded and the refresh for that flute.
     */
    private static Optional<ResourceKey<Level>> readDimension(ItemStack stack) {
        ResourceLocation location = ResourceLocation.m_135820_(DragonFluteItem.getBoundDimension(stack));
        if (location == null) {
            return Optional.empty();
        }
        return Optional.of(ResourceKey.m_135785_(Registries.f_256858_, location));
    }

    /**
     * Example: a dragon moving from chunk (3, 4) to (4, 4) has its (3, 4) ticket removed and (4,
     * 4) added. With no current chunk, equals(null) is false and only the add runs. A failed add
     * removes the key, so the next refresh tries again.
     */
    private static void updateTicket(ServerLevel level, TicketKey key, ChunkPos desiredChunk) {
        ChunkPos currentChunk = ACTIVE_TICKETS.get(key);
        if (desiredChunk.equals(currentChunk)) {
            return;
        }

        if (currentChunk != null) {
            removeTicket(level, key, currentChunk);
        }

        if (addTicket(level, key, desiredChunk)) {
            ACTIVE_TICKETS.put(key, desiredChunk);
        } else {
            ACTIVE_TICKETS.remove(key);
        }
    }

    private static boolean addTicket(ServerLevel level, TicketKey key, ChunkPos chunkPos) {
        // The dragon's UUID owns the ticket, making it entity-keyed like the ones the load
        // callback clears. The two trailing flags add the ticket and ask for a ticking chunk.
        return ForgeChunkManager.forceChunk(level, DragonMountsDragonFlute.MOD_ID, key.dragonId, chunkPos.f_45578_, chunkPos.f_45579_, true, true);
    }

    private static void removeTicket(ServerLevel level, TicketKey key, ChunkPos chunkPos) {
        ForgeChunkManager.forceChunk(level, DragonMountsDragonFlute.MOD_ID, key.dragonId, chunkPos.f_45578_, chunkPos.f_45579_, false, true);
    }

    private static void releaseAllTickets(MinecraftServer server) {
        for (Map.Entry<TicketKey, ChunkPos> entry : ACTIVE_TICKETS.entrySet()) {
            ServerLevel level = server.m_129880_(entry.getKey().dimension);
            if (level != null) {
                removeTicket(level, entry.getKey(), entry.getValue());
            }
        }
        // The map is static, so clearing it keeps stale entries out of a later server in the same
        // process.
        ACTIVE_TICKETS.clear();
    }

    private record TicketKey(ResourceKey<Level> dimension, UUID dragonId) {
    }
}
