// Stand-in for the host: Minecraft's registry, as a type only.
package net.minecraft.core;

public interface Registry<T> {
}
