// Stand-in for the host: one of Forge's registries, as a type only.
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
}
