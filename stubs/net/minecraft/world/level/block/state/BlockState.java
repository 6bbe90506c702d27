// Stand-in for the host: a block; AIR where nothing was placed, and any other one is solid.
package net.minecraft.world.level.block.state;

public class BlockState {
    public static final BlockState AIR = new BlockState();

    public boolean m_60795_() {
        return this == AIR;
    }
}
