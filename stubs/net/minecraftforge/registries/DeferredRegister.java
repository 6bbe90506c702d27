// Stand-in for the host: Forge's deferred register, whose objects are made when the host fires registration.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final String modId;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(String modId) {
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(modId);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> registry, String modId) {
        return new DeferredRegister<>(modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modId, name), supplier);
        entries.add(object);
        return object;
    }

    public void register(IEventBus bus) {
        // Every RegisterEvent makes all entries, whatever registry it is for, while Forge only
        // fills a register when the event's registry key matches its own.
        bus.addListener((RegisterEvent event) -> entries.forEach(RegistryObject::register));
    }
}
