/*
 * Shared base for the flute tests. The static block loads the mod once per JVM, and each test
 * instance gets its own server, level, player and flute through field initializers; the server is
 * stopped after every test. Helpers place named, tamed dragons, use and play the flute as the
 * player would, advance server ticks and read the newest chat message.
 */
package com.dradenex.dragonmounts_dragon_flute;

import com.dradenex.dragonmounts_dragon_flute.item.DragonFluteItem;
import com.dradenex.dragonmounts_dragon_flute.registry.DragonFluteItems;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.AfterEach;

// The host's part for each test: the mod loaded once, as FML does, and a running server with a player at the
// origin holding the registered flute.
abstract class FluteTest {
    static {
        // Runs once for all subclasses together, so the flute stays registered while servers come
        // and go; RegisterEvent must be posted before the field initializers call
        // DRAGON_FLUTE.get().
        new DragonMountsDragonFlute();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());
    }

    /**
     * JUnit makes a new instance for each test method, so these fields are built anew for every
     * test.
     */
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.createLevel(Level.f_46428_);
    final ServerPlayer player = new ServerPlayer(level);
    final ItemStack flute = new ItemStack(DragonFluteItems.DRAGON_FLUTE.get());
    /**
     * The cast holds only if the registered item is a DragonFluteItem.
     */
    final DragonFluteItem item = (DragonFluteItem) flute.m_41720_();

    FluteTest() {
        // The flute goes in slot 0 of f_35974_; the chunk-loader tests count flutes carried in the
        // inventory.
        player.m_150109_().f_35974_.set(0, flute);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    TameableDragon dragonAt(double x, double z) {
        TameableDragon dragon = new TameableDragon(level);
        dragon.tame(player);
        // Every dragon is named Smaug, and the message checks quote that name.
        dragon.setCustomName(Component.literal("Smaug"));
        dragon.m_6021_(x, 0.0D, z);
        return dragon;
    }

    InteractionResult useOn(TameableDragon dragon, boolean sneaking) {
        // The shift state stays set after the call, so later uses not made through useOn inherit
        // it.
        player.setShiftKeyDown(sneaking);
        return item.m_6880_(flute, player, dragon, InteractionHand.MAIN_HAND);
    }

    void play() {
        // Plays in the player's current level, so after changeDimension the flute is played there.
        item.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    TameableDragon boundDragonAt(double x) {
        TameableDragon dragon = dragonAt(x, 0.0D);
        useOn(dragon, true);
        return dragon;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    String lastMessage() {
        List<Component> messages = player.getMessages();
        // Messages pile up over the whole test; if there are none yet, get(-1) throws.
        return messages.get(messages.size() - 1).getString();
    }
}
