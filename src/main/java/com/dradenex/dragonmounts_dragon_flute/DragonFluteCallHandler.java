/*
 * Brings a tamed dragon to a player in one of three ways, chosen by straight-line distance, and
 * then steers it on every server tick until it arrives, times out or the call is cancelled.
 * callDragon picks the mode and stores a CallOrder in the static CALLS map, keyed by the dragon's
 * UUID, so a new call for the same dragon replaces the old one. On each END tick onServerTick
 * checks the cancel conditions, then any delay, then starts a pending sky drop, guides the dragon
 * and tests arrival. Walking calls path toward the player. Sky-drop calls teleport the dragon high
 * above a column fixed when the call is made and lower it by setting its velocity each tick.
 */
package com.dradenex.dragonmounts_dragon_flute;

import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class DragonFluteCallHandler {
    private static final double ARRIVED_DISTANCE = 8.0D;
    private static final double WALK_MAX_DISTANCE = 128.0D;
    private static final double SKY_DROP_MAX_DISTANCE = 512.0D;
    private static final int CHUNK_SIZE_BLOCKS = 16;
    private static final int SKY_DROP_EXTRA_HEIGHT_BLOCKS = 10;
    private static final double SKY_DROP_TARGET_Y_OFFSET = 2.0D;
    private static final double WALK_SPEED = 1.25D;
    /**
     * Guidance budgets count only ticks after any delay ends: at 20 ticks per second this is 45
     * seconds for walking and 75 for a sky drop.
     */
    private static final int WALK_GUIDANCE_TICKS = 900;
    private static final int SKY_GUIDANCE_TICKS = 1500;
    private static final int RECALC_PATH_TICKS = 10;
    private static final int MIN_LONG_DELAY_TICKS = 40;
    private static final int MAX_LONG_DELAY_TICKS = 400;
    /**
     * Orders are added by the begin methods and removed only through onServerTick's iterator, so a
     * call outlives the flute use that made it.
     */
    private static final Map<UUID, CallOrder> CALLS = new HashMap<>();

    private DragonFluteCallHandler() {
    }

    /**
     * The true distance, not the squared one, picks the band: 300 blocks is past 128 but within
     * 512, so the drop happens during this call. The nearby case stores no order and returns only
     * a message.
     */
    public static CallResult callDragon(ServerPlayer player, TameableDragon dragon) {
        double distance = Math.sqrt(dragon.m_20280_(player));
        Component dragonName = dragon.m_5446_();

        if (distance <= ARRIVED_DISTANCE) {
            return new CallResult(Component.m_237110_("message.dragonmounts_dragon_flute.already_nearby", dragonName));
        }

        if (distance <= WALK_MAX_DISTANCE) {
            beginWalkingCall(player, dragon);
            return new CallResult(Component.m_237110_("message.dragonmounts_dragon_flute.walking", dragonName));
        }

        if (distance <= SKY_DROP_MAX_DISTANCE) {
            beginSkyDropCall(player, dragon, 0);
            return new CallResult(Component.m_237110_("message.dragonmounts_dragon_flute.descending", dragonName));
        }

        int delayTicks = calculateLongDistanceDelay(distance);
        beginSkyDropCall(player, dragon, delayTicks);
        // Rounds ticks up to whole seconds with a floor of 1; a call from 1024 blocks gives 120
        // ticks, shown as 6 seconds.
        int delaySeconds = Math.max(1, (int) Math.ceil(delayTicks / 20.0D));
        return new CallResult(Component.m_237110_("message.dragonmounts_dragon_flute.delayed", dragonName, delaySeconds));
    }

    public static boolean hasActiveCall(TameableDragon dragon) {
        return CALLS.containsKey(dragon.m_20148_());
    }

    /**
     * The cancel checks run before the delay countdown, so a missing player or level, a dimension
     * change, a dead or missing dragon, or lost ownership ends an order even while it is still
     * waiting.
     */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || CALLS.isEmpty()) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        // An explicit iterator lets orders be removed in the middle of the loop without breaking
        // the iteration.
        Iterator<Map.Entry<UUID, CallOrder>> iterator = CALLS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, CallOrder> entry = iterator.next();
            CallOrder order = entry.getValue();
            ServerPlayer player = server.m_6846_().m_11259_(order.playerId);
            ServerLevel level = server.m_129880_(order.dimension);

            if (player == null || level == null) {
                iterator.remove();
                continue;
            }

            if (!player.m_9236_().m_46472_().equals(order.dimension)) {
                player.m_5661_(Component.m_237110_("message.dragonmounts_dragon_flute.cancel_dimension", order.dragonName), true);
                iterator.remove();
                continue;
            }

            Entity entity = level.m_8791_(order.dragonId);
            if (!(entity instanceof TameableDragon dragon) || !dragon.m_6084_()) {
                player.m_5661_(Component.m_237115_("message.dragonmounts_dragon_flute.missing"), true);
                iterator.remove();
                continue;
            }

            if (!dragon.isTamedFor(player)) {
                player.m_5661_(Component.m_237115_("message.dragonmounts_dragon_flute.no_longer_bound"), true);
                iterator.remove();
                continue;
            }

            // The caller mounted the dragon mid-descent: hand control over to them.
            if (order.skyDrop && dragon.m_20363_(player)) {
                releaseSkyDropControlToRider(dragon);
                iterator.remove();
                continue;
            }

            if (order.delayTicks > 0) {
                order.delayTicks--;
                continue;
            }

            // A delayed drop teleports on the first tick after the countdown reaches zero. It uses
            // the column captured at call time, so the dragon comes down where the player stood
            // then; started stops a second teleport.
            if (order.skyDrop && !order.started) {
                performSkyDrop(level, player, dragon, order.column);
                order.started = true;
            }

            guideDragon(player, dragon, order);

            if (hasArrived(player, dragon, order)) {
                // Arrival stops navigation; the timeout below drops the order without stopping it.
                dragon.m_21573_().m_26573_();
                iterator.remove();
                continue;
            }

            order.guidanceTicks--;
            if (order.guidanceTicks <= 0) {
                iterator.remove();
            }
        }
    }

    private static void beginWalkingCall(ServerPlayer player, TameableDragon dragon) {
        prepareDragonForCall(dragon, false);
        CALLS.put(dragon.m_20148_(), new CallOrder(player.m_20148_(), dragon.m_20148_(), player.m_284548_().m_46472_(), dragon.m_5446_(), false, 0, WALK_GUIDANCE_TICKS, true));
    }

    /**
     * The column is computed now even for delayed drops. started is true only when the teleport
     * has already happened here.
     */
    private static void beginSkyDropCall(ServerPlayer player, TameableDragon dragon, int delayTicks) {
        boolean delayed = delayTicks > 0;
        SkyDropColumn column = SkyDropColumn.create(player.m_284548_(), player, dragon);
        if (!delayed) {
            performSkyDrop(player.m_284548_(), player, dragon, column);
        }
        CALLS.put(dragon.m_20148_(), new CallOrder(player.m_20148_(), dragon.m_20148_(), player.m_284548_().m_46472_(), dragon.m_5446_(), true, delayTicks, SKY_GUIDANCE_TICKS, !delayed, column));
    }

    private static void prepareDragonForCall(TameableDragon dragon, boolean flying) {
        dragon.m_21839_(false);
        dragon.m_6710_(null);
        dragon.setFlying(flying);
        dragon.setNavigation(flying);
        dragon.m_21573_().m_26573_();
        dragon.f_19789_ = 0.0F;
    }

    /**
     * The dragon is switched to flying before it is moved to column.startY. It gets a small
     * downward velocity of 0.2 until guideSkyDropDescent takes over, and 32 particles and a sound
     * are emitted at the new position.
     */
    private static void performSkyDrop(ServerLevel level, ServerPlayer player, TameableDragon dragon, SkyDropColumn column) {
        prepareDragonForCall(dragon, true);
        dragon.m_8127_();
        dragon.m_6021_(column.x, column.startY, column.z);
        dragon.m_20334_(0.0D, -0.2D, 0.0D);
        dragon.f_19789_ = 0.0F;
        dragon.m_21573_().m_26573_();
        level.m_8767_(ParticleTypes.f_123759_, dragon.m_20185_(), dragon.m_20186_(), dragon.m_20189_(), 32, 1.5D, 1.0D, 1.5D, 0.04D);
        level.m_6263_(null, dragon.m_20185_(), dragon.m_20186_(), dragon.m_20189_(), SoundEvents.f_11852_, dragon.m_5720_(), 0.65F, 1.25F);
    }

    /**
     * Unlike prepareDragonForCall, this keeps the current velocity, so the rider inherits the
     * dragon's horizontal motion.
     */
    private static void releaseSkyDropControlToRider(TameableDragon dragon) {
        Vec3 motion = dragon.m_20184_();
        dragon.m_21839_(false);
        dragon.m_6710_(null);
        dragon.setFlying(true);
        dragon.setNavigation(true);
        dragon.m_21573_().m_26573_();
        // Keep horizontal momentum but cancel any forced downward motion.
        dragon.m_20334_(motion.f_82479_, Math.max(0.0D, motion.f_82480_), motion.f_82481_);
        dragon.f_19789_ = 0.0F;
    }

    /**
     * Example: with a view distance of 10 chunks and the player at y 70, the requested height is
     * 70 + 160 + 10 = 240. Only in the level whose key equals Level.f_46429_ is this clamped, to
     * between one above m_141937_ and m_151558_ minus max(4, m_20206_ + 2).
     */
    private static double skyDropY(ServerLevel level, ServerPlayer player, TameableDragon dragon) {
        // Start the descent just beyond the player's view distance above them.
        int viewDistanceBlocks = player.f_8924_.m_6846_().m_11312_() * CHUNK_SIZE_BLOCKS;
        double requestedY = player.m_20186_() + viewDistanceBlocks + SKY_DROP_EXTRA_HEIGHT_BLOCKS;
        if (!level.m_46472_().equals(Level.f_46429_)) {
            return requestedY;
        }

        double minY = level.m_141937_() + 1.0D;
        double maxY = level.m_151558_() - Math.max(4.0D, dragon.m_20206_() + 2.0D);
        return Math.max(minY, Math.min(maxY, requestedY));
    }

    /**
     * recalcTicks starts at 0, so the first call refreshes at once and later calls refresh every
     * 10 ticks. Sky drops stop navigation because velocity drives their descent. Walkers get a new
     * path to the player's current position at speed 1.25.
     */
    private static void guideDragon(ServerPlayer player, TameableDragon dragon, CallOrder order) {
        order.recalcTicks--;
        if (order.recalcTicks <= 0) {
            order.recalcTicks = RECALC_PATH_TICKS;
            dragon.m_21563_().m_24960_(player, 10.0F, dragon.m_8132_());
            dragon.m_21839_(false);
            dragon.setFlying(order.skyDrop);
            dragon.setNavigation(order.skyDrop);
            if (order.skyDrop) {
                dragon.m_21573_().m_26573_();
            } else {
                dragon.m_21573_().m_5624_(player, WALK_SPEED);
            }
        }

        if (order.skyDrop && order.column != null) {
            guideSkyDropDescent(dragon, order.column);
        }
    }

    /**
     * Snaps any x/z drift over 0.01 back to the column while keeping y. Vertical speed is 0.035
     * per block above targetY, held between 0.18 and 1.4: 100 blocks gives 3.5, capped to 1.4; 10
     * gives 0.35; 3 gives 0.105, raised to 0.18; 1 or less hovers at 0.
     */
    private static void guideSkyDropDescent(TameableDragon dragon, SkyDropColumn column) {
        double yAboveTarget = dragon.m_20186_() - column.targetY;
        if (Math.abs(dragon.m_20185_() - column.x) > 0.01D || Math.abs(dragon.m_20189_() - column.z) > 0.01D) {
            dragon.m_6021_(column.x, dragon.m_20186_(), column.z);
        }

        double descentSpeed;
        if (yAboveTarget > 1.0D) {
            descentSpeed = -Math.min(1.4D, Math.max(0.18D, yAboveTarget * 0.035D));
        } else {
            descentSpeed = 0.0D;
        }

        dragon.m_20334_(0.0D, descentSpeed, 0.0D);
        dragon.f_19789_ = 0.0F;
    }

    /**
     * Sky drops arrive by height alone, at or below targetY + 1, which is the caller's y at call
     * time plus 3, wherever the player is now. Walkers arrive within 8 blocks, compared squared as
     * 64.
     */
    private static boolean hasArrived(ServerPlayer player, TameableDragon dragon, CallOrder order) {
        if (order.skyDrop && order.column != null) {
            return dragon.m_20186_() <= (order.column.targetY + 1.0D);
        }
        return dragon.m_20280_(player) <= (ARRIVED_DISTANCE * ARRIVED_DISTANCE);
    }

    /**
     * Two seconds plus one second per 128 blocks beyond 512, converted to ticks and clamped to
     * 40–400. For 1024 blocks: (1024 − 512) / 128 = 4, and (2 + 4) × 20 = 120 ticks. The 400 cap
     * is reached from 2816 blocks.
     */
    private static int calculateLongDistanceDelay(double distance) {
        double extraSeconds = (distance - SKY_DROP_MAX_DISTANCE) / 128.0D;
        int delayTicks = (int) Math.ceil((2.0D + extraSeconds) * 20.0D);
        return Math.max(MIN_LONG_DELAY_TICKS, Math.min(MAX_LONG_DELAY_TICKS, delayTicks));
    }

    public record CallResult(Component message) {
    }

    /**
     * x, z and targetY come from the player's position when the call is made; startY comes from
     * skyDropY.
     */
    private record SkyDropColumn(double x, double z, double startY, double targetY) {
        private static SkyDropColumn create(ServerLevel level, ServerPlayer player, TameableDragon dragon) {
            return new SkyDropColumn(player.m_20185_(), player.m_20189_(), skyDropY(level, player, dragon), player.m_20186_() + SKY_DROP_TARGET_Y_OFFSET);
        }
    }

    /**
     * Per-call state held in CALLS. column is null for walking calls, and started records whether
     * the sky-drop teleport has happened.
     */
    private static final class CallOrder {
        private final UUID playerId;
        private final UUID dragonId;
        private final ResourceKey<Level> dimension;
        private final Component dragonName;
        private final boolean skyDrop;
        private final SkyDropColumn column;
        private int delayTicks;
        private int guidanceTicks;
        private int recalcTicks;
        private boolean started;

        private CallOrder(UUID playerId, UUID dragonId, ResourceKey<Level> dimension, Component dragonName, boolean skyDrop, int delayTicks, int guidanceTicks, boolean started) {
            this(playerId, dragonId, dimension, dragonName, skyDrop, delayTicks, guidanceTicks, started, null);
        }

        private CallOrder(UUID playerId, UUID dragonId, ResourceKey<Level> dimension, Component dragonName, boolean skyDrop, int delayTicks, int guidanceTicks, boolean started, SkyDropColumn column) {
            this.playerId = playerId;
            this.dragonId = dragonId;
            this.dimension = dimension;
            this.dragonName = dragonName;
            this.skyDrop = skyDrop;
            this.column = column;
            this.delayTicks = delayTicks;
            this.guidanceTicks = guidanceTicks;
            this.recalcTicks = 0;
            this.started = started;
        }
    }
}
