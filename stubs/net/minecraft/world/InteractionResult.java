// Stand-in for the host: the outcome of using an item.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Minecraft's enum also has CONSUME_PARTIAL and FAIL, which this one lacks.
     */
    SUCCESS,
    CONSUME,
    PASS
}
