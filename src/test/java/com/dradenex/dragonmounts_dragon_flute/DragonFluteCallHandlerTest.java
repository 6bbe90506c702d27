/*
 * Drives the flute's call from play through server ticks and checks how the call handler treats
 * each outcome, reading messages, positions, navigation and hasActiveCall. Each case binds a
 * dragon by sneak-use some blocks along x from the player at the origin, plays the flute, then
 * ticks the server. The tests move dragons only with m_6021_, so a position read after a tick
 * shows what the handler set.
 */
package com.dradenex.dragonmounts_dragon_flute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class DragonFluteCallHandlerTest extends FluteTest {
    @Test
    void theDragonComesByItsDistance() {
        // At 8 blocks the dragon counts as already there, so no call is kept active.
        TameableDragon near = call(8.0D);
        assertEquals("Smaug is already here.", lastMessage());
        assertFalse(DragonFluteCallHandler.hasActiveCall(near));

        TameableDragon walker = boundDragonAt(128.0D);
        // m_21839_(true) is set before playing, so the next assertion shows that a walking call
        // turns m_21827_ back off.
        walker.m_21839_(true);
        play();
        assertEquals("Smaug is walking to you.", lastMessage());
        assertFalse(walker.m_21827_());
        // Navigation only starts on the first tick after playing: the target is the player, at
        // speed 1.25.
        tick(1);
        assertSame(player, walker.m_21573_().getTarget());
        assertEquals(1.25D, walker.m_21573_().getSpeed());

        // At 512 blocks the dragon is put straight above the origin at y 170, flying, with
        // downward motion.
        TameableDragon diver = call(512.0D);
        assertEquals("Smaug is descending from the sky.", lastMessage());
        assertEquals(List.of(0.0D, 170.0D, 0.0D), position(diver));
        assertTrue(diver.isFlying());
        assertTrue(diver.m_20184_().f_82480_ < 0.0D);

        // At 1000 blocks the dragon stays where it is for 117 ticks, and only on the 118th tick is
        // it put above the player at y 170, as a diver would be.
        TameableDragon far = call(1000.0D);
        assertEquals("Smaug is far away and will arrive in 6 seconds.", lastMessage());
        tick(117);
        assertEquals(List.of(1000.0D, 0.0D, 0.0D), position(far));
        tick(1);
        assertEquals(List.of(0.0D, 170.0D, 0.0D), position(far));
    }

    @Test
    void inTheNetherTheDropStartsUnderTheBuildLimitAboveTheRoof() {
        // The player goes to the f_46429_ level at height 128, and the dragon follows it there
        // before binding, so the binding records that level; from a player at 128 the drop starts
        // at y 252, not 170.
        player.changeDimension(server.createLevel(Level.f_46429_));
        player.m_6021_(0.0D, 128.0D, 0.0D);
        TameableDragon diver = dragonAt(300.0D, 0.0D);
        diver.changeDimension(player.m_284548_());
        useOn(diver, true);
        play();
        assertEquals(List.of(0.0D, 252.0D, 0.0D), position(diver));
    }

    @Test
    void guidingEndsOnceTheDragonArrives() {
        TameableDragon walker = call(60.0D);
        tick(1);
        // After one tick the walker is navigating; moving it to 8 blocks makes the next tick end
        // the call and clear its navigation target.
        walker.m_6021_(8.0D, 0.0D, 0.0D);
        tick(1);
        assertFalse(DragonFluteCallHandler.hasActiveCall(walker));
        assertNull(walker.m_21573_().getTarget());

        TameableDragon diver = call(300.0D);
        // The player moves to (10, 0, 10) after playing, yet the tick puts the diver over x 0, z
        // 0, where the player stood when playing, and keeps its height.
        player.m_6021_(10.0D, 0.0D, 10.0D);
        diver.m_6021_(5.0D, 3.5D, 5.0D);
        tick(1);
        assertEquals(List.of(0.0D, 3.5D, 0.0D), position(diver));
        assertTrue(DragonFluteCallHandler.hasActiveCall(diver));
        // At 3.5 blocks up the dive goes on; at 3.0 the next tick ends it.
        diver.m_6021_(0.0D, 3.0D, 0.0D);
        tick(1);
        assertFalse(DragonFluteCallHandler.hasActiveCall(diver));
    }

    @Test
    void theCallIsCancelledWhenItCanNoLongerBeCarriedOut() {
        TameableDragon left = call(60.0D);
        // Each cancel case shows its message on the tick after the change, not at once.
        player.changeDimension(server.createLevel(Level.f_46429_));
        tick(1);
        assertEquals("You left Smaug's dimension: the call is cancelled.", lastMessage());
        assertFalse(DragonFluteCallHandler.hasActiveCall(left));
        player.changeDimension(level);

        call(60.0D).discard();
        tick(1);
        assertEquals("Your dragon can't be found.", lastMessage());

        call(60.0D).tame(new ServerPlayer(level));
        tick(1);
        assertEquals("That dragon is no longer yours.", lastMessage());

        // A player mounting a diving dragon ends the call and leaves the dragon flying with
        // vertical motion 0.
        TameableDragon mounted = call(300.0D);
        player.startRiding(mounted);
        tick(1);
        assertFalse(DragonFluteCallHandler.hasActiveCall(mounted));
        assertTrue(mounted.isFlying());
        assertEquals(0.0D, mounted.m_20184_().f_82480_);

        // No tick moves this walker, so it never arrives: the call is still active after 899 ticks
        // and times out on the 900th.
        TameableDragon walker = call(60.0D);
        tick(899);
        assertTrue(DragonFluteCallHandler.hasActiveCall(walker));
        tick(1);
        assertFalse(DragonFluteCallHandler.hasActiveCall(walker));
    }

    private TameableDragon call(double distance) {
        TameableDragon dragon = boundDragonAt(distance);
        play();
        return dragon;
    }

    private static List<Double> position(TameableDragon dragon) {
        return List.of(dragon.m_20185_(), dragon.m_20186_(), dragon.m_20189_());
    }
}
