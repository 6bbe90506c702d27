// Stand-in for the host: Forge's forced chunks, kept by level, mod and owner as the world's save keeps them.
package net.minecraftforge.common.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public final class ForgeChunkManager {
    private static final Map<String, LoadingValidationCallback> CALLBACKS = new HashMap<>();
    private static final Set<Ticket> TICKETS = new HashSet<>();

    private ForgeChunkManager() {
    }

    public static void setForcedChunkLoadingCallback(String modId, LoadingValidationCallback callback) {
        CALLBACKS.put(modId, callback);
    }

    // True when the ticket was added or removed, false when it already was, or was not, there.
    public static boolean forceChunk(ServerLevel level, String modId, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        Ticket ticket = new Ticket(level.m_46472_(), modId, owner, new ChunkPos(chunkX, chunkZ), ticking);
        return add ? TICKETS.add(ticket) : TICKETS.remove(ticket);
    }

    public static List<Ticket> getTickets(ServerLevel level, String modId) {
        return TICKETS.stream().filter(ticket -> ticket.dimension.equals(level.m_46472_()) && ticket.modId.equals(modId)).toList();
    }

    // The host calls this as a level loads: each mod with tickets saved in it may keep or drop them.
    public static void validateTickets(ServerLevel level) {
        CALLBACKS.forEach((modId, callback) -> {
            if (!getTickets(level, modId).isEmpty()) {
                callback.validateTickets(level, new TicketHelper(level, modId));
            }
        });
    }

    public record Ticket(ResourceKey<Level> dimension, String modId, UUID owner, ChunkPos chunk, boolean ticking) {
    }

    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper ticketHelper);
    }

    public static final class TicketHelper {
        private final ServerLevel level;
        private final String modId;

        private TicketHelper(ServerLevel level, String modId) {
            this.level = level;
            this.modId = modId;
        }

        public Map<UUID, List<Ticket>> getEntityTickets() {
            return getTickets(level, modId).stream().collect(Collectors.groupingBy(Ticket::owner));
        }

        public void removeAllTickets(UUID owner) {
            getTickets(level, modId).stream().filter(ticket -> ticket.owner.equals(owner)).forEach(TICKETS::remove);
        }
    }
}
