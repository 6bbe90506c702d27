// Stand-in for the host: Minecraft's player, with the messages it is shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    private boolean sneaking;

    public Player(ServerLevel level) {
        super(level, "Player");
    }

    public void setShiftKeyDown(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public List<Component> getMessages() {
        return messages;
    }

    public boolean m_36341_() {
        return sneaking;
    }

    // The main hand holds the first hotbar slot, the one selected here.
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(0) : inventory.f_35976_.get(0);
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public void m_5661_(Component message, boolean actionBar) {
        // The actionBar flag is ignored, and every message is only added to the list that
        // getMessages returns.
        messages.add(message);
    }

    public Inventory m_150109_() {
        return inventory;
    }
}
