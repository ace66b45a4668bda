/*
 * A debug drive that takes its destination from a stored name instead of working it out, and lets
 * that name be cycled or set directly. Arming runs a chain of checks and sends a colored feedback
 * packet to the player at the first one that fails. On success it writes the parent's private
 * spooling state through reflection. The destination is saved to and loaded from NBT alongside the
 * parent's own data.
 */
package com.example.cnbridge.block.entity;

import com.example.cnbridge.CNBridge;
import com.example.cnbridge.command.DriveTransferCommand;
import com.example.cnbridge.network.DriveFeedbackPacket;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.lang.reflect.Field;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Debug variant of the Dimensional Drive with a selectable destination.
 * Uses reflection to access the parent's private fields.
 */
public class DebugDimensionalDriveBlockEntity extends DimensionalDriveBlockEntity {

    /**
     * The destination is kept as a plain name. tryArm turns it into a dimension key with
     * DriveTransferCommand.resolveDimension, so a name that method does not know is only rejected
     * at arming time.
     */
    private String debugDestination = "earth_orbit";

    public DebugDimensionalDriveBlockEntity(BlockPos pos, BlockState state) {
        super(CNBridgeBlockEntityTypes.DEBUG_DIMENSIONAL_DRIVE.get(), pos, state);
    }

    public void cycleDestination() {
        // Steps to the next name in a fixed ring. For example, "earth" is index 5, and (5+1)%6 = 0
        // gives "earth_orbit". A name not in the list leaves idx at -1, so it also lands on index
        // 0.
        String[] planets = {"earth_orbit", "moon", "mars", "venus", "mercury", "earth"};
        int idx = -1;
        for (int i = 0; i < planets.length; i++) {
            if (planets[i].equals(debugDestination)) { idx = i; break; }
        }
        idx = (idx + 1) % planets.length;
        this.debugDestination = planets[idx];
        this.setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            // UPDATE_ALL notifies neighbours and sends the change to clients so they see the new
            // destination. Client-side calls only mark the entity changed.
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Accepts any string without checking it against the ring. An unknown name is reported only
     * when arming, and a name outside the ring makes the next cycle start over at "earth_orbit".
     * Clients are updated the same way as in cycleDestination.
     */
    public void setDebugDestination(String dest) {
        this.debugDestination = dest;
        this.setChanged();
        if (this.level != null && !this.level.isClientSide()) {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public String resolveDestination() {
        // The stored name is returned as is. If it is null, tryArm replies with the unsupported
        // message.
        return debugDestination;
    }

    private void setField(String fieldName, Object value) {
        try {
            // The lookup covers only fields declared on DimensionalDriveBlockEntity itself, and
            // access is opened because the parent keeps them private. The value must fit the
            // field's type.
            Field f = DimensionalDriveBlockEntity.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(this, value);
        } catch (Exception ignored) {}
    }

    private ServerSubLevel findSubLevel(Level level, BlockPos pos) {
        // Every sub-level of every server level is searched, and the first match is returned. The
        // result is null when the level or its server is absent, or when no sub-level matches.
        if (level == null || level.getServer() == null) return null;
        for (ServerLevel sl : level.getServer().getAllLevels()) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(sl);
            if (container == null) continue;
            for (SubLevel candidate : container.getAllSubLevels()) {
                if (candidate instanceof ServerSubLevel ssl) {
                    // A sub-level of this level whose plot holds the block is taken at once.
                    // Otherwise the block must lie inside a sub-level's bounding box.
                    if (ssl.getLevel() == level && ssl.getPlot().contains(pos.getX(), pos.getZ())) return ssl;
                    // The bounding-box test also accepts sub-levels that belong to other levels,
                    // as long as this drive sits in a server level.
                    if (level instanceof ServerLevel) {
                        BoundingBox3dc bb = ssl.boundingBox();
                        // Block coordinates are compared as doubles against inclusive box bounds,
                        // so y 64 matches a box whose minY is 64.
                        double bx = pos.getX(), by = pos.getY(), bz = pos.getZ();
                        if (bx >= bb.minX() && bx <= bb.maxX()
                                && by >= bb.minY() && by <= bb.maxY()
                                && bz >= bb.minZ() && bz <= bb.maxZ()) {
                            return ssl;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void tryArm(ServerPlayer player) {
        // The checks run in a fixed order: destination present, dimension known, drive on a ship,
        // and not already in the target dimension. Only when all four pass is the parent's state
        // changed.
        String planet = resolveDestination();
        if (planet == null) {
            PacketDistributor.sendToPlayer(player,
                    new DriveFeedbackPacket(Component.translatable("message.cnbridge.unsupported").withStyle(ChatFormatting.RED)));
            return;
        }

        ResourceKey<Level> targetDimKey = DriveTransferCommand.resolveDimension(planet);
        if (targetDimKey == null) {
            PacketDistributor.sendToPlayer(player,
                    new DriveFeedbackPacket(Component.translatable("message.cnbridge.unknown").withStyle(ChatFormatting.RED)));
            return;
        }

        ServerSubLevel subLevel = findSubLevel(this.level, this.worldPosition);
        if (subLevel == null) {
            PacketDistributor.sendToPlayer(player,
                    new DriveFeedbackPacket(Component.translatable("message.cnbridge.not_on_ship").withStyle(ChatFormatting.RED)));
            return;
        }
        // The comparison uses the drive's current level, which findSubLevel has just confirmed is
        // non-null.
        if (this.level.dimension().equals(targetDimKey)) {
            PacketDistributor.sendToPlayer(player,
                    new DriveFeedbackPacket(Component.translatable("message.cnbridge.already_there").withStyle(ChatFormatting.YELLOW)));
            return;
        }

        // These three writes set 100 ticks of spooling, mark the drive armed, and reset
        // sentSeatTitle to false. setChanged then flags the entity so the new state is saved.
        setField("spoolingTicks", 100);
        setField("armed", true);
        setField("sentSeatTitle", false);
        this.setChanged();

        Component armedMsg = Component.translatable("message.cnbridge.armed", planetName(planet)).withStyle(ChatFormatting.GREEN);
        PacketDistributor.sendToPlayer(player, new DriveFeedbackPacket(armedMsg));
        CNBridge.LOGGER.info("Debug Dimensional Drive armed -> {}", planet);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // The parent's data is written first, and the debug key is added to the same tag.
        super.saveAdditional(tag, registries);
        tag.putString("debugDestination", debugDestination);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // When the key is absent, such as in a tag written by the plain drive, the current value
        // stays in place, which is initially "earth_orbit".
        if (tag.contains("debugDestination")) {
            this.debugDestination = tag.getString("debugDestination");
        }
    }
}
