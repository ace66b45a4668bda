// Stand-in for a Minecraft chunk section: 16x16x16 block states.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private int nonAir;

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states[(y << 8) | (z << 4) | x];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    /**
     * Returns nothing here, while Minecraft gives back the replaced state.
     */
    public void setBlockState(int x, int y, int z, BlockState state) {
        int i = (y << 8) | (z << 4) | x;
        if (states[i] != null) nonAir--;
        states[i] = state.isAir() ? null : state;
        if (states[i] != null) nonAir++;
    }

    public boolean hasOnlyAir() { return nonAir == 0; }
}
