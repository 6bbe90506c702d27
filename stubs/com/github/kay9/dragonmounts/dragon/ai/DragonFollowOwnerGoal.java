// Stand-in for the host: Dragon Mounts' goal that keeps a tamed dragon by its owner.
package com.github.kay9.dragonmounts.dragon.ai;

import com.github.kay9.dragonmounts.dragon.TameableDragon;

import net.minecraft.world.entity.LivingEntity;

public class DragonFollowOwnerGoal {
    private final TameableDragon dragon;
    private LivingEntity owner;
    private final double speedModifier;

    public DragonFollowOwnerGoal(TameableDragon dragon, LivingEntity owner, double speedModifier) {
        this.dragon = dragon;
        this.owner = owner;
        this.speedModifier = speedModifier;
    }

    // Called when the owner is far away: puts the dragon beside its owner.
    private void teleportToOwner() {
        dragon.m_6021_(owner.m_20185_() + 2.0D, owner.m_20186_(), owner.m_20189_());
    }
}
