/*
 * Queues one flute item and one creative tab that shows it, through deferred registers bound to
 * the mod's namespace. Each entry is built lazily by its supplier, so the RegistryObjects resolve
 * only after these registers are attached to the mod event bus and Forge fires registration.
 */
package com.dradenex.dragonmounts_dragon_flute.registry;

import com.dradenex.dragonmounts_dragon_flute.item.DragonFluteItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DragonFluteItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dragonmounts_dragon_flute");

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, "dragonmounts_dragon_flute");

    /**
     * The item supplier runs during Forge item registration, creating one DragonFluteItem instance
     * for this entry.
     */
    public static final RegistryObject<Item> DRAGON_FLUTE = ITEMS.register("dragon_flute", () ->
            new DragonFluteItem(new Item.Properties().m_41487_(1)));

    /**
     * The icon and contents lambdas call DRAGON_FLUTE.get() only when run, so the item must be
     * registered before the tab builds or lists them.
     */
    public static final RegistryObject<CreativeModeTab> CREATIVE_TAB = CREATIVE_TABS.register("dragon_flute", () ->
            CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(DRAGON_FLUTE.get()))
                    .m_257941_(Component.m_237115_("itemGroup.dragonmounts_dragon_flute.dragon_flute"))
                    .m_257501_((parameters, output) -> output.m_246326_(DRAGON_FLUTE.get()))
                    .m_257652_());

    private DragonFluteItems() {
    }
}
