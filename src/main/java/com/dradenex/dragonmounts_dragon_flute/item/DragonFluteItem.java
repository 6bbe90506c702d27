/*
 * Lets a flute item bind to one tamed dragon, toggle it between sitting and following, and call it
 * from afar. Binding and each toggle write the dragon's UUID, dimension id, display name and chunk
 * coordinates into the stack's tag. The public static getters read these back for other code, such
 * as DragonFluteChunkLoader. Using the flute (m_7203_) first checks for open sky, then plays the
 * sound and starts a cooldown. It then checks the binding, the dimension, that the entity is found
 * alive and that it is still tamed for the player. Only then does
 * DragonFluteCallHandler.callDragon perform the call and supply the reply message.
 */
package com.dradenex.dragonmounts_dragon_flute.item;

import com.dradenex.dragonmounts_dragon_flute.DragonFluteCallHandler;
import com.dradenex.dragonmounts_dragon_flute.DragonFluteChunkLoader;
import com.dradenex.dragonmounts_dragon_flute.registry.DragonFluteSounds;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DragonFluteItem extends Item {
    private static final String NBT_BOUND_DRAGON = "BoundDragon";
    private static final String NBT_BOUND_DIMENSION = "BoundDimension";
    private static final String NBT_BOUND_NAME = "BoundDragonName";
    private static final String NBT_BOUND_CHUNK_X = "BoundChunkX";
    private static final String NBT_BOUND_CHUNK_Z = "BoundChunkZ";
    /**
     * Cooldown set after each played flute, in ticks; at the usual 20 ticks per second this is two
     * seconds.
     */
    private static final int USE_COOLDOWN_TICKS = 40;

    public DragonFluteItem(Properties properties) {
        super(properties);
    }

    /**
     * Non-dragon targets pass. A flute not bound to this dragon acts only when m_36341_ holds on
     * the player, so a plain use on another dragon falls through. A flute already bound to this
     * dragon toggles it whatever m_36341_ says. A bound flute used with m_36341_ on another owned
     * dragon is rebound to that dragon.
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof TameableDragon dragon)) return InteractionResult.PASS;

        var alreadyBoundToDragon = isBoundTo(stack, dragon);
        if (!player.m_36341_() && !alreadyBoundToDragon) return InteractionResult.PASS;
        // When m_5776_ is true, CONSUME is returned without acting, so the ownership check and the
        // tag writes below happen only on the other side.
        if (player.m_9236_().m_5776_()) return InteractionResult.CONSUME;

        if (!dragon.isTamedFor(player)) {
            player.m_5661_(Component.m_237115_("message.dragonmounts_dragon_flute.not_owner"), true);
            return InteractionResult.CONSUME;
        }

        if (alreadyBoundToDragon) {
            commandBoundDragon(stack, player, dragon);
            return InteractionResult.CONSUME;
        }

        bindToDragon(stack, dragon);
        // The chunk loader is handed the stack right after binding, while it holds the coordinates
        // just written.
        if (player instanceof ServerPlayer serverPlayer) {
            DragonFluteChunkLoader.ensureLoaded(serverPlayer, stack);
        }
        player.m_5661_(Component.m_237110_("message.dragonmounts_dragon_flute.bound", dragon.m_5446_()), true);
        return InteractionResult.CONSUME;
    }

    /**
     * Every outcome returns the unchanged stack through m_19090_. A blocked sky returns before the
     * sound and cooldown. An unbound flute, a wrong dimension, a missing dragon or a lost owner
     * still plays and costs the cooldown.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.m_5776_()) return InteractionResultHolder.m_19090_(stack);

        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19090_(stack);

        if (!hasOpenSkyAbove(player)) {
            player.m_5661_(Component.m_237115_("message.dragonmounts_dragon_flute.blocked_sky"), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        playFlute(level, player);
        player.m_36335_().m_41524_(this, USE_COOLDOWN_TICKS);

        if (!hasBoundDragon(stack)) {
            player.m_5661_(Component.m_237115_("message.dragonmounts_dragon_flute.unbound"), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        var currentDimension = player.m_9236_().m_46472_().m_135782_().toString();
        var boundDimension = getBoundDimension(stack);
        // An empty stored dimension skips this check rather than rejecting the call.
        if (!boundDimension.isEmpty() && !boundDimension.equals(currentDimension)) {
            player.m_5661_(Component.m_237115_("message.dragonmounts_dragon_flute.wrong_dimension"), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        // The chunk loader is invoked before the lookup by stored UUID. A result that is not a
        // TameableDragon, or that fails m_6084_, gets the missing message.
        DragonFluteChunkLoader.ensureLoaded(serverPlayer, stack);
        var entity = serverPlayer.m_284548_().m_8791_(getBoundDragonId(stack));
        if (!(entity instanceof TameableDragon dragon) || !dragon.m_6084_()) {
            player.m_5661_(Component.m_237115_("message.dragonmounts_dragon_flute.missing"), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        // Ownership is rechecked at call time, because the stored UUID stays on the flute after
        // binding and nothing here clears it.
        if (!dragon.isTamedFor(player)) {
            player.m_5661_(Component.m_237115_("message.dragonmounts_dragon_flute.no_longer_bound"), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        var result = DragonFluteCallHandler.callDragon(serverPlayer, dragon);
        player.m_5661_(result.message(), true);
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Bound flutes return true; unbound ones fall back to the base Item result.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return hasBoundDragon(stack) || super.m_5812_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The name shown is the string stored at the last bind or toggle, not the live entity's
        // name, and it is empty when the key is absent.
        if (hasBoundDragon(stack)) {
            tooltip.add(Component.m_237110_("item.dragonmounts_dragon_flute.dragon_flute.bound", getBoundDragonName(stack))
                    .m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237115_("item.dragonmounts_dragon_flute.dragon_flute.unbound")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    /**
     * Writes all five keys at once, overwriting any earlier binding. The chunk fields record where
     * the dragon stood at this moment, so they go stale as it moves until the next bind or toggle.
     */
    public static void storeBoundDragonPosition(ItemStack stack, TameableDragon dragon) {
        var tag = stack.m_41784_();
        tag.m_128362_(NBT_BOUND_DRAGON, dragon.m_20148_());
        tag.m_128359_(NBT_BOUND_DIMENSION, dragon.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128359_(NBT_BOUND_NAME, dragon.m_5446_().getString());
        tag.m_128405_(NBT_BOUND_CHUNK_X, dragon.m_146902_().f_45578_);
        tag.m_128405_(NBT_BOUND_CHUNK_Z, dragon.m_146902_().f_45579_);
    }

    private static void bindToDragon(ItemStack stack, TameableDragon dragon) {
        storeBoundDragonPosition(stack, dragon);
    }

    /**
     * Navigation is stopped, the m_21827_ flag is flipped, and a dragon that now sits has its
     * m_6710_ target cleared. The position is stored after the toggle, so the flute keeps the spot
     * where the dragon stopped. The reply then picks sitting or following from the new state.
     */
    private static void commandBoundDragon(ItemStack stack, Player player, TameableDragon dragon) {
        dragon.m_21573_().m_26573_();
        dragon.m_21839_(!dragon.m_21827_());
        if (dragon.m_21827_()) {
            dragon.m_6710_(null);
        }
        storeBoundDragonPosition(stack, dragon);
        if (player instanceof ServerPlayer serverPlayer) {
            DragonFluteChunkLoader.ensureLoaded(serverPlayer, stack);
        }
        player.m_5661_(Component.m_237110_(dragon.m_21827_()
                ? "message.dragonmounts_dragon_flute.sitting"
                : "message.dragonmounts_dragon_flute.following", dragon.m_5446_()), true);
    }

    /**
     * Only the UUID key is tested; the name, dimension and chunk keys are checked separately by
     * their own readers.
     */
    public static boolean hasBoundDragon(ItemStack stack) {
        var tag = stack.m_41783_();
        return tag != null && tag.m_128403_(NBT_BOUND_DRAGON);
    }

    private static boolean isBoundTo(ItemStack stack, TameableDragon dragon) {
        var tag = stack.m_41783_();
        return tag != null && tag.m_128403_(NBT_BOUND_DRAGON) && tag.m_128342_(NBT_BOUND_DRAGON).equals(dragon.m_20148_());
    }

    /**
     * Reads the key without testing it, so callers check hasBoundDragon first, as m_7203_ does.
     */
    public static UUID getBoundDragonId(ItemStack stack) {
        return stack.m_41784_().m_128342_(NBT_BOUND_DRAGON);
    }

    public static String getBoundDimension(ItemStack stack) {
        var tag = stack.m_41783_();
        return tag == null ? "" : tag.m_128461_(NBT_BOUND_DIMENSION);
    }

    /**
     * Guards the two chunk getters below, which read their keys without testing them; both keys
     * must pass the m_128425_ test with 3.
     */
    public static boolean hasBoundDragonChunk(ItemStack stack) {
        var tag = stack.m_41783_();
        return tag != null && tag.m_128425_(NBT_BOUND_CHUNK_X, 3) && tag.m_128425_(NBT_BOUND_CHUNK_Z, 3);
    }

    public static int getBoundDragonChunkX(ItemStack stack) {
        return stack.m_41784_().m_128451_(NBT_BOUND_CHUNK_X);
    }

    public static int getBoundDragonChunkZ(ItemStack stack) {
        return stack.m_41784_().m_128451_(NBT_BOUND_CHUNK_Z);
    }

    private static String getBoundDragonName(ItemStack stack) {
        var tag = stack.m_41783_();
        return tag == null || !tag.m_128441_(NBT_BOUND_NAME) ? "" : tag.m_128461_(NBT_BOUND_NAME);
    }

    // Every block from two above the player up to the build limit must be air.
    private static boolean hasOpenSkyAbove(Player player) {
        var level = player.m_9236_();
        int x = player.m_146903_();
        int z = player.m_146907_();
        int startY = player.m_146904_() + 2;
        int maxY = level.m_151558_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, startY, z);

        // Scans a single column at the player's block x and z, from startY up to but excluding
        // maxY. For a player at y 64 the scan starts at 66, and any non-air block above fails the
        // check. If startY is already at or past maxY, the loop never runs and the sky counts as
        // open.
        for (int y = startY; y < maxY; y++) {
            pos.m_122178_(x, y, z);
            if (!level.m_8055_(pos).m_60795_()) return false;
        }

        return true;
    }

    /**
     * Plays the flute sound at the player's position with volume 0.9 and pitch 1.1. On a
     * ServerLevel only, it also sends five f_123758_ particles 1.35 blocks above that point,
     * spread 0.35, 0.25 and 0.35 on x, y and z, with zero speed.
     */
    private static void playFlute(Level level, Player player) {
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                DragonFluteSounds.DRAGON_FLUTE.get(),
                SoundSource.PLAYERS,
                0.9F,
                1.1F
        );
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123758_,
                    player.m_20185_(),
                    player.m_20186_() + 1.35D,
                    player.m_20189_(),
                    5,
                    0.35D,
                    0.25D,
                    0.35D,
                    0.0D
            );
        }
    }
}
