// Stand-in for Minecraft's chunk status: only full chunks exist here.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();
}
