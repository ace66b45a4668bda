// Stand-in for Minecraft's network buffer: an in-memory queue, as on a singleplayer connection.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
    private final Deque<Object> queue = new ArrayDeque<>();

    public void writeObject(Object value) { queue.add(value); }
    public Object readObject() { return queue.remove(); }

    public void writeBlockPos(BlockPos pos) { writeObject(pos); }
    public BlockPos readBlockPos() { return (BlockPos) readObject(); }

    public void writeUtf(String text) { writeObject(text); }
    public String readUtf() { return (String) readObject(); }
}
