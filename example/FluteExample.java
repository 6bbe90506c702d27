import com.dradenex.dragonmounts_dragon_flute.DragonMountsDragonFlute;
import com.dradenex.dragonmounts_dragon_flute.registry.DragonFluteItems;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

// The host's part, on the stand-in in stubs/: loads the mod as FML does, puts a player holding the flute at the
// origin and their tamed dragon the given number of blocks away along x, then binds the flute and plays it.
// Each tick it moves the dragon by its motion, as the engine would.
public final class FluteExample {
    public static void main(String[] args) {
        double distance = args.length > 0 ? Double.parseDouble(args[0]) : 300.0D;
        new DragonMountsDragonFlute();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.createLevel(Level.f_46428_);
        ServerPlayer player = new ServerPlayer(level);
        ItemStack flute = new ItemStack(DragonFluteItems.DRAGON_FLUTE.get());
        player.m_150109_().f_35974_.set(0, flute);
        TameableDragon dragon = new TameableDragon(level);
        dragon.tame(player);
        dragon.m_6021_(distance, 0.0D, 0.0D);

        Item item = flute.m_41720_();
        player.setShiftKeyDown(true);
        item.m_6880_(flute, player, dragon, InteractionHand.MAIN_HAND);
        report("sneak-use the flute on the dragon", player, dragon);
        player.setShiftKeyDown(false);
        item.m_7203_(level, player, InteractionHand.MAIN_HAND);
        report("use the flute in the air", player, dragon);
        for (int tick = 1; tick <= 20; tick++) {
            server.tick();
            var motion = dragon.m_20184_();
            dragon.m_6021_(dragon.m_20185_() + motion.f_82479_, dragon.m_20186_() + motion.f_82480_, dragon.m_20189_() + motion.f_82481_);
            report("server tick " + tick, player, dragon);
        }
        server.stop();
    }

    private static void report(String step, ServerPlayer player, TameableDragon dragon) {
        player.getMessages().forEach(message -> System.out.println("  player is shown: " + message.getString()));
        player.getMessages().clear();
        var target = dragon.m_21573_().getTarget();
        System.out.printf("%s: dragon at (%.1f, %.1f, %.1f), motion %s, flying %s, sitting %s, navigating to %s%n",
                step, dragon.m_20185_(), dragon.m_20186_(), dragon.m_20189_(), dragon.m_20184_(), dragon.isFlying(),
                dragon.m_21827_(), target == null ? "nothing" : target.m_5446_().getString());
    }
}
