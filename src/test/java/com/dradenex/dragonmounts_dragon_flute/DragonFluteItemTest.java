/*
 * Checks the flute item's own handling, called directly as the game would call it. Sneak-use on a
 * dragon binds it, storing the dragon's UUID, dimension and chunk in the stack. Plain use on the
 * bound dragon toggles m_21827_. Use in the air plays the flute, with sound, particles and a
 * cooldown, unless a check fails first. Every outcome reaches the player as a chat message, read
 * by lastMessage.
 */
package com.dradenex.dragonmounts_dragon_flute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradenex.dragonmounts_dragon_flute.item.DragonFluteItem;
import com.dradenex.dragonmounts_dragon_flute.registry.DragonFluteSounds;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class DragonFluteItemTest extends FluteTest {
    @Test
    void sneakUsingOnYourOwnDragonBindsTheFlute() {
        // While unbound, the tooltip says so and m_5812_ is false; both change after binding.
        assertEquals("Not bound to a dragon", tooltip());
        assertFalse(item.m_5812_(flute));

        // At x 20, z 40 the stored chunk is (1, 2): each block coordinate divided by 16 and
        // rounded down.
        TameableDragon dragon = dragonAt(20.0D, 40.0D);
        assertEquals(InteractionResult.CONSUME, useOn(dragon, true));
        assertEquals("The flute is now bound to Smaug.", lastMessage());
        assertEquals(dragon.m_20148_(), DragonFluteItem.getBoundDragonId(flute));
        assertEquals("minecraft:overworld", DragonFluteItem.getBoundDimension(flute));
        assertEquals(List.of(1, 2), List.of(DragonFluteItem.getBoundDragonChunkX(flute), DragonFluteItem.getBoundDragonChunkZ(flute)));
        assertTrue(item.m_5812_(flute));
        assertEquals("Bound to Smaug", tooltip());
    }

    @Test
    void bindingIsRefusedWithoutSneakingOrForAnotherPlayersDragon() {
        TameableDragon dragon = dragonAt(20.0D, 0.0D);
        // Without sneaking, the use passes and binds nothing.
        assertEquals(InteractionResult.PASS, useOn(dragon, false));
        assertFalse(DragonFluteItem.hasBoundDragon(flute));

        dragon.tame(new ServerPlayer(level));
        // Another owner's dragon still consumes the use and shows a refusal, but nothing is
        // stored.
        assertEquals(InteractionResult.CONSUME, useOn(dragon, true));
        assertEquals("This is not your dragon.", lastMessage());
        assertFalse(DragonFluteItem.hasBoundDragon(flute));
    }

    @Test
    void usingTheBoundFluteOnItsDragonTogglesSittingAndFollowing() {
        TameableDragon dragon = boundDragonAt(20.0D);
        // A navigation target and an attack target are set first, so the first toggle can be seen
        // to clear both.
        dragon.m_21573_().m_5624_(player, 1.0D);
        dragon.m_6710_(player);

        useOn(dragon, false);
        assertTrue(dragon.m_21827_());
        assertNull(dragon.m_21573_().getTarget());
        assertNull(dragon.getTarget());
        assertEquals("Smaug sits and waits.", lastMessage());

        // The second use turns m_21827_ back off.
        useOn(dragon, false);
        assertFalse(dragon.m_21827_());
        assertEquals("Smaug follows you.", lastMessage());
    }

    @Test
    void playingSoundsTheFluteAndPutsItOnCooldown() {
        boundDragonAt(5.0D);
        play();
        // Exactly one sound and one particle type, f_123758_, are recorded in the level, and the
        // cooldown is 40 ticks.
        assertEquals(List.of(DragonFluteSounds.DRAGON_FLUTE.get()), level.getSounds());
        assertEquals(List.of(ParticleTypes.f_123758_), level.getParticles());
        assertEquals(40, player.m_36335_().getCooldownTicks(item));
    }

    @Test
    void playingIsRefusedUnderABlockOrWithoutTheBoundDragonAtHand() {
        // A block two above the player at the origin blocks the sky. The refusal makes no sound
        // and sets no cooldown, so the flute can be tried again at once; the block is cleared
        // before the next checks.
        level.setBlockAndUpdate(new BlockPos(0, 2, 0), new BlockState());
        play();
        assertEquals("The flute needs open sky above you.", lastMessage());
        assertTrue(level.getSounds().isEmpty());
        assertEquals(0, player.m_36335_().getCooldownTicks(item));
        level.setBlockAndUpdate(new BlockPos(0, 2, 0), BlockState.AIR);

        play();
        assertEquals("The flute is not bound to a dragon.", lastMessage());

        TameableDragon dragon = boundDragonAt(20.0D);
        // The binding stored the level, so a player in the f_46429_ level is refused; the player
        // goes back before the next check.
        player.changeDimension(server.createLevel(Level.f_46429_));
        play();
        assertEquals("Your dragon is in another dimension.", lastMessage());
        player.changeDimension(level);

        // Ownership is checked while the dragon still exists; once it is discarded, it can't be
        // found.
        dragon.tame(new ServerPlayer(level));
        play();
        assertEquals("That dragon is no longer yours.", lastMessage());

        dragon.discard();
        play();
        assertEquals("Your dragon can't be found.", lastMessage());
    }

    /**
     * m_7373_ gets null as its last argument; only the tooltip's first line is read.
     */
    private String tooltip() {
        List<Component> tooltip = new ArrayList<>();
        item.m_7373_(flute, level, tooltip, null);
        return tooltip.get(0).getString();
    }
}
