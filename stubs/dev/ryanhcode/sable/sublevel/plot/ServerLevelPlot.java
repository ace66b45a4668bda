// Stand-in for a Sable plot: the 64x64 column of its level that holds a ship's blocks, saved and loaded as chunks.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

public class ServerLevelPlot {
    private final ServerLevel level;
    private final BlockPos center;
    private final Pose3d pose;

    public ServerLevelPlot(ServerLevel level, BlockPos center, Pose3d pose) {
        this.level = level;
        this.center = center;
        this.pose = pose;
    }

    public BlockPos getCenterBlock() { return center; }

    public boolean contains(double x, double z) {
        return Math.abs(x - center.getX()) < 32 && Math.abs(z - center.getZ()) < 32;
    }

    public List<PlotChunkHolder> getLoadedChunks() {
        List<PlotChunkHolder> holders = new ArrayList<>();
        for (int dx = -2; dx < 2; dx++) {
            for (int dz = -2; dz < 2; dz++) {
                LevelChunk chunk = level.getChunk((center.getX() >> 4) + dx, (center.getZ() >> 4) + dz, ChunkStatus.FULL, false);
                if (chunk != null) holders.add(new PlotChunkHolder(chunk));
            }
        }
        return holders;
    }

    public CompoundTag save() {
        CompoundTag chunks = new CompoundTag();
        for (PlotChunkHolder holder : getLoadedChunks()) {
            LevelChunk chunk = holder.getChunk();
            CompoundTag sections = new CompoundTag();
            for (int i = 0; i < chunk.getSections().length; i++) {
                if (chunk.getSections()[i].hasOnlyAir()) continue;
                List<BlockState> palette = new ArrayList<>();
                int[] data = new int[4096];
                ListTag paletteTag = new ListTag();
                for (int idx = 0; idx < 4096; idx++) {
                    BlockState state = chunk.getSections()[i].getBlockState(idx & 15, idx >> 8, (idx >> 4) & 15);
                    if (!palette.contains(state)) {
                        palette.add(state);
                        CompoundTag entry = new CompoundTag(), properties = new CompoundTag();
                        entry.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
                        state.getValues().forEach((p, v) -> properties.putString(p.getName(), v.name()));
                        entry.put("Properties", properties);
                        paletteTag.add(entry);
                    }
                    data[idx] = palette.indexOf(state);
                }
                CompoundTag blockStates = new CompoundTag(), section = new CompoundTag();
                blockStates.put("palette", paletteTag);
                blockStates.putIntArray("data", data);
                section.put("block_states", blockStates);
                sections.put(Integer.toString(i), section);
            }
            ListTag blockEntities = new ListTag();
            chunk.getBlockEntities().values().forEach(be -> blockEntities.add(be.saveWithFullMetadata(level.registryAccess())));
            CompoundTag chunkTag = new CompoundTag();
            chunkTag.put("sections", sections);
            chunkTag.put("block_entities", blockEntities);
            chunks.put((chunk.x - (center.getX() >> 4)) + "," + (chunk.z - (center.getZ() >> 4)), chunkTag);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("chunks", chunks);
        return tag;
    }

    public void load(CompoundTag tag) {
        CompoundTag chunks = tag.getCompound("chunks");
        for (String key : chunks.getAllKeys()) {
            String[] offset = key.split(",");
            LevelChunk chunk = level.getChunk((center.getX() >> 4) + Integer.parseInt(offset[0]),
                    (center.getZ() >> 4) + Integer.parseInt(offset[1]), ChunkStatus.FULL, true);
            CompoundTag sections = chunks.getCompound(key).getCompound("sections");
            for (String index : sections.getAllKeys()) {
                int i = Integer.parseInt(index);
                LevelChunkSection section = chunk.getSections()[i];
                CompoundTag blockStates = sections.getCompound(index).getCompound("block_states");
                int[] data = blockStates.getIntArray("data");
                for (int idx = 0; idx < data.length; idx++) {
                    CompoundTag entry = blockStates.getList("palette", Tag.TAG_COMPOUND).getCompound(data[idx]);
                    Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(entry.getString("Name")));
                    BlockState state = block.defaultBlockState();
                    for (DirectionProperty p : block.getStateDefinition().getProperties()) {
                        state = state.setValue(p, Direction.valueOf(entry.getCompound("Properties").getString(p.getName()).toUpperCase(Locale.ROOT)));
                    }
                    if (state.isAir()) continue;
                    section.setBlockState(idx & 15, idx >> 8, (idx >> 4) & 15, state);
                    BlockPos pos = new BlockPos(chunk.x * 16 + (idx & 15), level.getMinBuildHeight() + i * 16 + (idx >> 8), chunk.z * 16 + ((idx >> 4) & 15));
                    if (block instanceof EntityBlock entityBlock) level.setBlockEntity(entityBlock.newBlockEntity(pos, state));
                }
            }
        }
    }

    public void kickAllEntities() {
        for (Entity entity : level.getAllEntities()) {
            if (!contains(entity.getX(), entity.getZ())) continue;
            Vec3 world = pose.transformPosition(entity.position());
            entity.setPos(world.x, world.y, world.z);
        }
    }

    public void clear() {
        forEachBlock((pos, state) -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3));
    }

    public int[] blockBounds() {
        int[] b = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        forEachBlock((pos, state) -> {
            int[] c = {pos.getX(), pos.getY(), pos.getZ()};
            for (int i = 0; i < 3; i++) {
                b[i] = Math.min(b[i], c[i]);
                b[i + 3] = Math.max(b[i + 3], c[i]);
            }
        });
        return b[0] == Integer.MAX_VALUE ? null : b;
    }

    private void forEachBlock(BiConsumer<BlockPos, BlockState> action) {
        for (PlotChunkHolder holder : getLoadedChunks()) {
            LevelChunk chunk = holder.getChunk();
            for (int i = 0; i < chunk.getSections().length; i++) {
                if (chunk.getSections()[i].hasOnlyAir()) continue;
                for (int idx = 0; idx < 4096; idx++) {
                    BlockState state = chunk.getSections()[i].getBlockState(idx & 15, idx >> 8, (idx >> 4) & 15);
                    if (!state.isAir()) action.accept(new BlockPos(chunk.x * 16 + (idx & 15),
                            level.getMinBuildHeight() + i * 16 + (idx >> 8), chunk.z * 16 + ((idx >> 4) & 15)), state);
                }
            }
        }
    }
}
