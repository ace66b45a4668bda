// Stand-in for a Minecraft level: chunked block storage with block entities, redstone and ticking.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final int minBuildHeight, height;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private long gameTime;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, int minBuildHeight, int height) {
        this.server = server;
        this.dimension = dimension;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return server; }
    public boolean isClientSide() { return false; }
    public long getGameTime() { return gameTime; }
    public int getMinBuildHeight() { return minBuildHeight; }
    public int getMaxBuildHeight() { return minBuildHeight + height; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public LevelChunk getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        long key = ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
        return load ? chunks.computeIfAbsent(key, k -> new LevelChunk(chunkX, chunkZ, height >> 4)) : chunks.get(key);
    }

    private LevelChunkSection section(BlockPos pos, boolean load) {
        int index = (pos.getY() - minBuildHeight) >> 4;
        if (pos.getY() < minBuildHeight || index >= height >> 4) return null;
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, load);
        return chunk == null ? null : chunk.getSections()[index];
    }

    public BlockState getBlockState(BlockPos pos) {
        LevelChunkSection section = section(pos, false);
        // Outside the height range this gives air; Minecraft gives void air there.
        return section == null ? Blocks.AIR.defaultBlockState() : section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    /**
     * Flags are ignored, and setting the same state still returns true and rebuilds the block
     * entity; Minecraft returns false then and uses the flags for updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunkSection section = section(pos, true);
        if (section == null) return false;
        section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
        BlockEntity old = blockEntities(pos).remove(pos);
        if (old != null) old.setRemoved();
        if (state.getBlock() instanceof EntityBlock entityBlock) setBlockEntity(entityBlock.newBlockEntity(pos, state));
        return true;
    }

    private Map<BlockPos, BlockEntity> blockEntities(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, true).getBlockEntities();
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.FULL, false);
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity old = blockEntities(blockEntity.getBlockPos()).put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
    }

    /**
     * Does nothing; a Minecraft server marks the block changed so clients receive it.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Only the block's own signal; Minecraft also counts direct signal passed through a solid
     * block.
     */
    public int getSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        List<BlockEntity> all = new ArrayList<>();
        chunks.values().forEach(c -> all.addAll(c.getBlockEntities().values()));
        for (BlockEntity be : all) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) block.getTicker(this, be.getBlockState(), be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
    }
}
