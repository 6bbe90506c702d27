// Stand-in for the host: the keys of Minecraft's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;

/**
 * Only two registry keys here; Minecraft's Registries has one for each registry.
 */
public final class Registries {
    private static final ResourceLocation ROOT = ResourceLocation.fromNamespaceAndPath("minecraft", "root");
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ =
            new ResourceKey<>(ROOT, ResourceLocation.fromNamespaceAndPath("minecraft", "creative_mode_tab"));
    public static final ResourceKey<Registry<Level>> f_256858_ =
            new ResourceKey<>(ROOT, ResourceLocation.fromNamespaceAndPath("minecraft", "dimension"));

    private Registries() {
    }
}
