/*
 * Replaces the dragon follow goal's teleport step with a cancelling inject at its head, so the
 * dragon never teleports through this path. It does nothing while DragonFluteCallHandler reports
 * an active call for the dragon. Otherwise it sits the dragon when the owner is horizontally
 * farther than the server view distance in blocks, or else paths toward the owner at the goal's
 * speed.
 */
package com.dradenex.dragonmounts_dragon_flute.mixin;

import com.dradenex.dragonmounts_dragon_flute.DragonFluteCallHandler;
import com.github.kay9.dragonmounts.dragon.TameableDragon;
import com.github.kay9.dragonmounts.dragon.ai.DragonFollowOwnerGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DragonFollowOwnerGoal.class, remap = false)
public abstract class DragonFollowOwnerGoalFluteMixin {
    @Unique
    private static final int dragonmounts_dragon_flute$CHUNK_SIZE_BLOCKS = 16;

    @Shadow
    @Final
    private TameableDragon dragon;

    @Shadow
    private LivingEntity owner;

    @Shadow
    @Final
    private double speedModifier;

    // Replaces the teleport: the dragon walks to its owner, or sits down if the owner is beyond view distance.
    @Inject(method = "teleportToOwner", at = @At("HEAD"), cancellable = true, require = 1)
    private void dragonmounts_dragon_flute$followOrSitInsteadOfTeleport(CallbackInfo ci) {
        // Cancelling first means every branch below, early returns included, skips the original
        // teleport.
        ci.cancel();

        if (this.owner == null || DragonFluteCallHandler.hasActiveCall(this.dragon)) {
            return;
        }

        if (dragonmounts_dragon_flute$isOwnerOutsideViewDistance()) {
            this.dragon.m_21573_().m_26573_();
            this.dragon.m_6710_(null);
            this.dragon.m_21839_(true);
            return;
        }

        this.dragon.m_21573_().m_5624_(this.owner, this.speedModifier);
    }

    @Unique
    private boolean dragonmounts_dragon_flute$isOwnerOutsideViewDistance() {
        int viewDistanceChunks = dragonmounts_dragon_flute$getViewDistanceChunks();
        if (viewDistanceChunks <= 0) {
            return false;
        }

        // Only horizontal distance counts, compared squared. At 10 chunks the limit is 160 blocks,
        // so a dragon 100 east and 130 south (26900 > 25600) sits. A non-positive count, including
        // the -1 fallback, returns false above and disables sitting.
        double maxFollowDistance = viewDistanceChunks * dragonmounts_dragon_flute$CHUNK_SIZE_BLOCKS;
        double dx = this.dragon.m_20185_() - this.owner.m_20185_();
        double dz = this.dragon.m_20189_() - this.owner.m_20189_();
        return dx * dx + dz * dz > maxFollowDistance * maxFollowDistance;
    }

    @Unique
    private int dragonmounts_dragon_flute$getViewDistanceChunks() {
        // The owner's server view distance is preferred. A non-player owner falls back to the
        // server of the dragon's level, and if neither applies the result is -1.
        if (this.owner instanceof ServerPlayer serverPlayer) {
            return serverPlayer.f_8924_.m_6846_().m_11312_();
        }

        if (this.dragon.m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_7654_().m_6846_().m_11312_();
        }

        return -1;
    }
}
