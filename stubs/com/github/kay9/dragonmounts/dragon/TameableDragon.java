// Stand-in for the host: Dragon Mounts' dragon, with the Mob and TamableAnimal members that the mod calls.
package com.github.kay9.dragonmounts.dragon;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;

public class TameableDragon extends LivingEntity {
    private final PathNavigation groundNavigation = new PathNavigation();
    private final PathNavigation flyingNavigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private PathNavigation navigation = groundNavigation;
    private LivingEntity target;
    private UUID ownerId;
    private boolean orderedToSit;
    private boolean flying;

    public TameableDragon(ServerLevel level) {
        super(level, "Dragon");
    }

    public void tame(Player player) {
        // Only records the owner's id, where the host's tame also marks the animal as tamed.
        ownerId = player.m_20148_();
    }

    public boolean isTamedFor(Player player) {
        return player.m_20148_().equals(ownerId);
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public void setNavigation(boolean flying) {
        navigation = flying ? flyingNavigation : groundNavigation;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public int m_8132_() {
        return 40;
    }

    public void m_21839_(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }

    public boolean m_21827_() {
        return orderedToSit;
    }

    public float m_20206_() {
        // Height is fixed at two blocks here, where the host reads it from the entity's current
        // dimensions.
        return 2.0F;
    }
}
