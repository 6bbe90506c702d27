// Stand-in for the host: a player on the server; made, it joins the server's player list.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(ServerLevel level) {
        super(level);
        this.f_8924_ = level.m_7654_();
        // Joins the player list on construction, unlike Minecraft, where the player list adds
        // players as they join.
        f_8924_.m_6846_().m_11314_().add(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
