/*
 * Moves a Sable ship sub-level from one server dimension into another by saving its plot to NBT,
 * rebuilding it at a fixed height in the target dimension and then removing the original. The
 * transfer path caches pose, velocity and on-board entities first, loads the saved plot into a
 * newly allocated sub-level, resets its physics, reapplies block entity NBT, and finally recreates
 * non-player entities and teleports players. Two static queues hold follow-up work that handleTick
 * drains: block entity reapplication repeated over many calls, and delayed recreation of a
 * player's mount inside the new plot. Both queues are shared by all transfers, so handleTick must
 * keep being called after transfer returns for that follow-up to happen.
 */
package com.example.cnbridge.transfer;

import com.example.cnbridge.CNBridge;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.ServerLevelPlot;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public final class SubLevelDimensionTransfer {

    /**
     * Target Y for the rebuilt ship: the new sub-level is allocated at (x, JUMP_HEIGHT, z) using
     * the origin x and z, and every traveler is placed at JUMP_HEIGHT plus its saved vertical
     * offset, whatever height the ship had before.
     */
    public static final double JUMP_HEIGHT = 300.0;

    // NBT reapplication queue — reapplied every tick for NBT_DELAY_TICKS ticks
    private static final ConcurrentLinkedQueue<NbtReapplicationJob> JOB_QUEUE_NBT = new ConcurrentLinkedQueue<>();
    /**
     * Counted in handleTick calls, not game time; together with the immediate pass in
     * executeTransfer, each transfer applies its block entity NBT 61 times.
     */
    private static final int NBT_DELAY_TICKS = 60;

    // Seat re-mount queue — re-mounts player after SEAT_DELAY_TICKS ticks
    private static final ConcurrentLinkedQueue<SeatRestorationTask> JOB_QUEUE_SEAT = new ConcurrentLinkedQueue<>();
    /**
     * Because handleTick decrements before testing, the re-mount happens on the tenth call after
     * queueing, never sooner.
     */
    private static final int SEAT_DELAY_TICKS = 10;

    /**
     * Only static members are used, so no instances are created.
     */
    private SubLevelDimensionTransfer() {
    }

    // ------------------------------------------------------------------ //
    //  Public API
    // ------------------------------------------------------------------ //

    public static void queueTileEntityRestore(CompoundTag plotCache, ServerSubLevel newlyCreatedSub,
                                               BlockPos oldPlotCenter, int oldMinBuildHeight) {
        // Each job starts with the full NBT_DELAY_TICKS count and holds the shared plot NBT, which
        // restoreTileEntities only reads, so one tag can back the immediate pass and every retry.
        JOB_QUEUE_NBT.add(new NbtReapplicationJob(plotCache, newlyCreatedSub, oldPlotCenter, oldMinBuildHeight));
    }

    public static void handleTick() {
        // NBT reapplication retries
        if (!JOB_QUEUE_NBT.isEmpty()) {
            // removeIf drops a job when its predicate returns true, so a job stays queued only
            // while its count is still positive after this call's pass; a pass that throws ends
            // the job at once.
            JOB_QUEUE_NBT.removeIf(job -> {
                try {
                    restoreTileEntities(job.plotCache, job.newlyCreatedSub, job.oldPlotCenter, job.oldMinBuildHeight, false);
                } catch (Exception err) {
                    return true;
                }
                // Pre-decrement: a job queued with 60 runs a pass at counts 60 down to 1 and is
                // removed when the count reaches 0, giving exactly 60 queued passes.
                return --job.remainingTicks <= 0;
            });
        }

        // Seat re-mount once the delay has elapsed
        if (!JOB_QUEUE_SEAT.isEmpty()) {
            JOB_QUEUE_SEAT.removeIf(job -> {
                // Counts 10 to 9 on the first call and reaches 0 on the tenth, where the task runs
                // once and is removed whether or not re-seating works.
                if (--job.remainingTicks > 0) return false;

                reSeatPlayer(job);
                return true;
            });
        }
    }

    // Re-mounts a player into a newly spawned mount entity in the destination dimension.
    private static void reSeatPlayer(SeatRestorationTask task) {
        try {
            // The player is looked up by UUID when the task runs; one who left the server in the
            // meantime yields null and the task ends with only a log line.
            ServerPlayer sPlayer = task.destinationLevel.getServer().getPlayerList().getPlayer(task.targetPlayer);
            if (sPlayer == null) {
                CNBridge.LOGGER.info("[Ship Transfer: Seat Sync] Player {} is no longer available.", task.targetPlayer);
                return;
            }

            // A player who already rides something is left alone, and no mount is created for
            // them.
            if (sPlayer.getVehicle() != null) return;

            // The snapshot offset was taken from the old plot centre, so adding it to the new plot
            // centre puts the mount at the same spot inside the ship; only Y gets the extra
            // correction computed in relocateTravelers.
            double spawnX = task.destinationCenter.getX() + task.seatOffset.x;
            double spawnY = task.destinationCenter.getY() + task.seatOffset.y + task.verticalCorrection;
            double spawnZ = task.destinationCenter.getZ() + task.seatOffset.z;

            // EntityType.create reads the entity type from the saved tag's id, which snapshotMount
            // requires before it keeps a snapshot; an empty result means no entity could be built
            // from the tag.
            Optional<Entity> spawnedSeat = EntityType.create(task.seatData, task.destinationLevel);
            if (spawnedSeat.isEmpty()) {
                CNBridge.LOGGER.warn("[Ship Transfer: Seat Sync] Failed to recreate mount for player {}.", task.targetPlayer);
                return;
            }

            Entity mount = spawnedSeat.get();
            // The rotation arguments reuse whatever rotation was loaded from the tag, so only the
            // position changes.
            mount.moveTo(spawnX, spawnY, spawnZ, mount.getYRot(), mount.getXRot());
            task.destinationLevel.addFreshEntity(mount);
            // The true argument forces the ride even where the mount would normally refuse a
            // rider; the result is only logged.
            boolean mountSuccess = sPlayer.startRiding(mount, true);

            CNBridge.LOGGER.info("[Ship Transfer: Seat Sync] Seat restored at ({}, {}, {}), success={}",
                    spawnX, spawnY, spawnZ, mountSuccess);
        } catch (Exception ex) {
            // Failures are logged and swallowed so the task still counts as done and the removeIf
            // loop in handleTick carries on.
            CNBridge.LOGGER.warn("Failed to synchronize player mount after dimension jump", ex);
        }
    }

    // Moves a ship sub-level into another dimension; returns false on any failure.
    public static boolean transfer(ServerSubLevel shipSubLevel, ServerLevel originDim, ServerLevel targetDim) {
        try {
            // Any exception escaping the pipeline is reported as false; by then earlier steps may
            // already have taken effect, since only a plot-load failure undoes anything.
            return executeTransfer(shipSubLevel, originDim, targetDim);
        } catch (Exception ex) {
            CNBridge.LOGGER.error("Dimension transfer encountered a fatal error", ex);
            return false;
        }
    }

    // ------------------------------------------------------------------ //
    //  Core transfer pipeline
    // ------------------------------------------------------------------ //

    private static boolean executeTransfer(ServerSubLevel shipSubLevel, ServerLevel originDim, ServerLevel targetDim) {
        // --- Cache current state ---
        double currentX = shipSubLevel.logicalPose().position().x();
        double currentY = shipSubLevel.logicalPose().position().y();
        double currentZ = shipSubLevel.logicalPose().position().z();
        // Copies are taken here, before the origin sub-level is removed further down.
        Vector3d linearMovement = new Vector3d(shipSubLevel.latestLinearVelocity);
        Vector3d angularMovement = new Vector3d(shipSubLevel.latestAngularVelocity);
        // The old plot centre anchors the horizontal offset in restoreTileEntities, once the new
        // plot has its own centre.
        BlockPos currentCenter = shipSubLevel.getPlot().getCenterBlock();

        CNBridge.LOGGER.info("Transferring Ship: {} => {} | Location=({}, {}, {})",
                originDim.dimension().location(), targetDim.dimension().location(),
                currentX, currentY, currentZ);

        // --- Save travelers ---
        List<TravelerEntry> passengerRoster = gatherTravelers(shipSubLevel, originDim, currentX, currentY, currentZ);

        // --- Export plot NBT ---
        ServerLevelPlot currentPlot = shipSubLevel.getPlot();
        // Travelers were gathered just above while the origin ship still tracks them; the plot is
        // saved next, so a save failure returns before anything is allocated or removed.
        CompoundTag plotBackup;
        try {
            plotBackup = currentPlot.save();
        } catch (Exception ex) {
            CNBridge.LOGGER.error("Failed to dump ship plot NBT", ex);
            return false;
        }

        // --- Resolve containers ---
        ServerSubLevelContainer originContainer = SubLevelContainer.getContainer(originDim);
        // Both containers are checked before anything is allocated, so a missing one leaves both
        // dimensions unchanged.
        if (originContainer == null) {
            CNBridge.LOGGER.error("Origin dimension missing SubLevelContainer");
            return false;
        }
        ServerSubLevelContainer targetContainer = SubLevelContainer.getContainer(targetDim);
        if (targetContainer == null) {
            CNBridge.LOGGER.error("Target dimension missing SubLevelContainer");
            return false;
        }

        // --- Pre-load destination chunk radius ---
        int centerChunkX = Mth.floor(currentX) >> 4;
        int centerChunkZ = Mth.floor(currentZ) >> 4;
        CNBridge.LOGGER.info("Pre-loading destination chunks around [{}, {}]...", centerChunkX, centerChunkZ);
        // Loads a 7 by 7 square of chunks, radius 3, around the ship's chunk in the target
        // dimension with generation allowed. Example: x = 35.5 floors to 35, 35 >> 4 = 2, so chunk
        // columns -1 to 5 load; x = -0.5 floors to -1, which shifts to chunk -1.
        for (int cx = centerChunkX - 3; cx <= centerChunkX + 3; cx++) {
            for (int cz = centerChunkZ - 3; cz <= centerChunkZ + 3; cz++) {
                targetDim.getChunk(cx, cz, ChunkStatus.FULL, true);
            }
        }

        // --- Build jump pose ---
        Pose3d spawnPose = new Pose3d();
        // Only Y is replaced; x, z and orientation carry over, so the ship reappears above its old
        // horizontal position.
        spawnPose.position().set(currentX, JUMP_HEIGHT, currentZ);
        spawnPose.orientation().set(shipSubLevel.logicalPose().orientation());

        // --- Create ship at jump height with preserved state ---
        ServerSubLevel jumpedSubLevel = (ServerSubLevel) targetContainer.allocateNewSubLevel(spawnPose);
        // Rewrites the saved NBT in place before load; the same rewritten tag is later used for
        // every block entity pass.
        cleanseObsoleteIds(plotBackup);

        try {
            jumpedSubLevel.getPlot().load(plotBackup);
        } catch (Exception ex) {
            CNBridge.LOGGER.error("Ship plot reconstruction failed in target dimension", ex);
            // On load failure the new sub-level is discarded and the origin ship, not yet touched,
            // remains as it was.
            targetContainer.removeSubLevel(jumpedSubLevel, SubLevelRemovalReason.REMOVED);
            return false;
        }

        // --- Destroy origin ship ---
        shipSubLevel.getPlot().kickAllEntities();
        // The origin is removed only after the copy loaded, and only after kickAllEntities has
        // been called on its plot.
        originContainer.removeSubLevel(shipSubLevel, SubLevelRemovalReason.REMOVED);

        // --- Arm physics ---
        jumpedSubLevel.updateLastPose();
        adaptPhysicsVelocity(jumpedSubLevel, targetContainer, linearMovement, angularMovement,
                originDim.dimension(), targetDim.dimension());

        // --- Origin build height for coordinate adjust ---
        int minBuild = originDim.getMinBuildHeight();

        // --- NBT repairs (immediate + repeated each tick for NBT_DELAY_TICKS ticks) ---
        restoreTileEntities(plotBackup, jumpedSubLevel, currentCenter, minBuild, true);
        // The immediate pass runs as soon as the plot is loaded; the queued job repeats it on
        // later handleTick calls with identical inputs.
        queueTileEntityRestore(plotBackup, jumpedSubLevel, currentCenter, minBuild);

        // --- Relocate travellers ---
        relocateTravelers(passengerRoster, jumpedSubLevel, originDim, targetDim, currentX, currentZ);

        CNBridge.LOGGER.info("Dimension jump successful. Assigned Ship ID: {}", jumpedSubLevel.getUniqueId());
        return true;
    }

    // ------------------------------------------------------------------ //
    //  Traveler management
    // ------------------------------------------------------------------ //

    private static List<TravelerEntry> gatherTravelers(ServerSubLevel shipSubLevel, ServerLevel originDim,
                                                        double xCenter, double yCenter, double zCenter) {
        // Offsets are measured from the ship's world position, not the plot, so relocateTravelers
        // can add them to the new world position at JUMP_HEIGHT.
        List<TravelerEntry> roster = new ArrayList<>();
        ServerLevel plotLevel = shipSubLevel.getLevel();
        BlockPos plotCenter = shipSubLevel.getPlot().getCenterBlock();

        // Pass 1: entities actively tracked by Sable on this ship
        for (Entity ent : originDim.getAllEntities()) {
            // Pass 1 compares sub-level UUIDs, so only entities that Sable reports as tracking
            // this exact ship are taken.
            SubLevel boundSubLevel = Sable.HELPER.getTrackingSubLevel(ent);
            if (boundSubLevel != null && boundSubLevel.getUniqueId().equals(shipSubLevel.getUniqueId())) {
                Vec3 offsetCalc = new Vec3(ent.getX() - xCenter, ent.getY() - yCenter, ent.getZ() - zCenter);
                CompoundTag stateNbt = new CompoundTag();
                // saveWithoutId keeps the full entity state; relocateTravelers loads it into a
                // freshly created entity of the same type.
                ent.saveWithoutId(stateNbt);

                UUID mountId = null;
                CompoundTag mountNbt = null;
                Vec3 mountOffset = null;

                // Only players get a mount snapshot, and it succeeds only when the vehicle lives
                // in the plot level, since snapshotMount returns null otherwise; mountId is
                // recorded either way.
                if (ent instanceof ServerPlayer && ent.getVehicle() != null) {
                    Entity vehicle = ent.getVehicle();
                    mountId = vehicle.getUUID();

                    MountData mData = snapshotMount(vehicle, plotLevel, plotCenter);
                    if (mData != null) {
                        mountNbt = mData.mountCache();
                        mountOffset = mData.relativePos();
                    }
                }

                roster.add(new TravelerEntry(ent.getUUID(), ent, stateNbt, offsetCalc,
                        ent instanceof ServerPlayer, mountId, mountNbt, mountOffset));
            }
        }

        // Pass 2: players not tracked by Sable but riding a mount inside the plot level
        for (Entity ent : originDim.getAllEntities()) {
            if (ent instanceof ServerPlayer pEnt) {
                // Skips players already added by pass 1 so none is recorded twice; the check scans
                // the roster linearly.
                boolean isAlreadyTracked = roster.stream().anyMatch(entry -> entry.uid().equals(pEnt.getUUID()));
                if (!isAlreadyTracked) {
                    Entity pMount = pEnt.getVehicle();
                    if (pMount != null && pMount.level() == plotLevel) {
                        // The mount sits in plot space, so its position is mapped through the
                        // ship's pose into world space before the offset is taken; the player's
                        // own position is not used.
                        Vec3 mappedMountPos = shipSubLevel.logicalPose().transformPosition(pMount.position());
                        Vec3 offsetCalc = new Vec3(mappedMountPos.x - xCenter, mappedMountPos.y - yCenter, mappedMountPos.z - zCenter);

                        CompoundTag stateNbt = new CompoundTag();
                        pEnt.saveWithoutId(stateNbt);

                        MountData mData = snapshotMount(pMount, plotLevel, plotCenter);
                        CompoundTag mountNbt = (mData != null) ? mData.mountCache() : null;
                        Vec3 mountOffset = (mData != null) ? mData.relativePos() : null;

                        roster.add(new TravelerEntry(pEnt.getUUID(), pEnt, stateNbt, offsetCalc,
                                true, pMount.getUUID(), mountNbt, mountOffset));
                    }
                }
            }
        }

        CNBridge.LOGGER.info("Located {} travelers on board.", roster.size());
        return roster;
    }

    // Captures a mount's data relative to the plot center.
    private static MountData snapshotMount(Entity mountTarget, ServerLevel plotLevel, BlockPos plotCenter) {
        // Only mounts in the plot level are snapshotted; for others the caller stores null mount
        // fields and no seat task is queued.
        if (mountTarget.level() != plotLevel) return null;

        CompoundTag dumpedNbt = new CompoundTag();
        boolean success = mountTarget.save(dumpedNbt);
        // A snapshot without id could not be turned back into an entity by EntityType.create, so
        // it is rejected here.
        if (!success || !dumpedNbt.contains("id")) return null;

        // Example: a mount at (1000.5, 70.0, 2000.5) with plot centre (1000, 64, 2000) gives
        // offset (0.5, 6.0, 0.5).
        Vec3 offset = new Vec3(
                mountTarget.getX() - plotCenter.getX(),
                mountTarget.getY() - plotCenter.getY(),
                mountTarget.getZ() - plotCenter.getZ());
        return new MountData(dumpedNbt, offset);
    }

    /**
     * Places every roster entry at targetX and targetZ plus its offset and at JUMP_HEIGHT plus its
     * vertical offset; targetX and targetZ are the origin coordinates, so the horizontal layout is
     * kept.
     */
    private static void relocateTravelers(List<TravelerEntry> roster, ServerSubLevel jumpedSubLevel,
                                           ServerLevel originDim, ServerLevel targetDim,
                                           double targetX, double targetZ) {
        ServerLevel jumpedPlotLevel = jumpedSubLevel.getLevel();
        BlockPos jumpedPlotCenter = jumpedSubLevel.getPlot().getCenterBlock();

        // Compute vertical adjustment for restored seats
        int originCenterHeight = (originDim.getMinBuildHeight() + originDim.getMaxBuildHeight()) / 2;
        int verticalDisplacement = jumpedPlotCenter.getY() - originCenterHeight;
        int buildHeightShift = jumpedPlotLevel.getMinBuildHeight() - originDim.getMinBuildHeight();
        // Integer arithmetic. Example: an origin building from -64 to 320 has centre 128; a new
        // plot centre at Y 100 gives displacement -28; equal minimum heights give shift 0, so
        // restored seats are raised by 28.
        double seatHeightAdjust = buildHeightShift - verticalDisplacement;

        // Move non-player entities first, then players
        for (TravelerEntry entry : roster) {
            // Non-players are moved in this first loop; players follow in the second.
            if (!entry.isPlayer()) {
                double placeX = targetX + entry.offset().x;
                double placeY = JUMP_HEIGHT + entry.offset().y;
                double placeZ = targetZ + entry.offset().z;

                // Entities no longer present in the origin dimension are skipped.
                Entity oldEnt = originDim.getEntity(entry.uid());
                if (oldEnt != null) {
                    // The old copy is removed before its replacement, loaded from the same saved
                    // state, is added to the target dimension.
                    oldEnt.remove(Entity.RemovalReason.CHANGED_DIMENSION);
                    // If no instance can be created there, the entity is removed and not replaced.
                    Entity freshEnt = oldEnt.getType().create(targetDim);
                    if (freshEnt != null) {
                        freshEnt.load(entry.state());
                        freshEnt.moveTo(placeX, placeY, placeZ, freshEnt.getYRot(), freshEnt.getXRot());
                        targetDim.addFreshEntity(freshEnt);
                    }
                }
            }
        }

        // Move players and queue a delayed re-mount
        for (TravelerEntry entry : roster) {
            if (entry.isPlayer()) {
                double placeX = targetX + entry.offset().x;
                double placeY = JUMP_HEIGHT + entry.offset().y;
                double placeZ = targetZ + entry.offset().z;

                // Players are looked up through the server player list rather than the roster's
                // entity reference; one who is gone by now is skipped.
                ServerPlayer playerObj = originDim.getServer().getPlayerList().getPlayer(entry.uid());
                if (playerObj != null) {
                    // The player leaves the old mount before the cross-dimension teleport; the
                    // seat is rebuilt later by the queued task.
                    playerObj.stopRiding();
                    playerObj.teleportTo(targetDim, placeX, placeY, placeZ, playerObj.getYRot(), playerObj.getXRot());

                    // A seat task is queued only when the mount snapshot succeeded, and it targets
                    // the new plot level rather than targetDim.
                    if (entry.mountNbt() != null && entry.mountOffset() != null) {
                        JOB_QUEUE_SEAT.add(new SeatRestorationTask(
                                jumpedPlotLevel, jumpedPlotCenter,
                                entry.uid(), entry.mountNbt(),
                                entry.mountOffset(), seatHeightAdjust));
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ //
    //  Physics
    // ------------------------------------------------------------------ //

    private static void adaptPhysicsVelocity(ServerSubLevel jumpedSubLevel, ServerSubLevelContainer targetContainer,
                                              Vector3d linSpeed, Vector3d angSpeed,
                                              ResourceKey<Level> srcKey, ResourceKey<Level> dstKey) {
        // Places the body at its logical pose in the target pipeline, clears its velocity, then
        // adds a fixed downward linear velocity of 2 on Y with no spin.
        SubLevelPhysicsSystem physSystem = targetContainer.physicsSystem();
        PhysicsPipeline physPipeline = physSystem.getPipeline();

        physPipeline.teleport(jumpedSubLevel, jumpedSubLevel.logicalPose().position(), jumpedSubLevel.logicalPose().orientation());
        physPipeline.resetVelocity(jumpedSubLevel);
        physPipeline.addLinearAndAngularVelocity(jumpedSubLevel,
                new Vector3d(0.0, -2.0, 0.0),
                new Vector3d(0.0, 0.0, 0.0));
    }

    // ------------------------------------------------------------------ //
    //  NBT / BlockEntity restoration
    // ------------------------------------------------------------------ //

    // Restores block entity NBT to the ship plot. Adjusts coordinates for the plot offset and vertical displacement.

    private static void restoreTileEntities(CompoundTag plotBackup, ServerSubLevel jumpedSubLevel,
                                             BlockPos oldPlotCenter, int oldMinBuildHeight, boolean printLog) {
        // Only reads plotBackup; every coordinate change goes into copies.
        try {
            ServerLevel jumpedPlotLevel = jumpedSubLevel.getLevel();
            BlockPos jumpedPlotCenter = jumpedSubLevel.getPlot().getCenterBlock();
            RegistryAccess access = jumpedPlotLevel.registryAccess();

            // Horizontal shift comes from the plot centres, vertical shift from the minimum build
            // heights. Example: old centre (1000, _, 2000), new (3000, _, 4000), old minimum -64,
            // new 0: a tile saved at (1001, -60, 2003) is applied at (3001, 4, 4003).
            int offX = jumpedPlotCenter.getX() - oldPlotCenter.getX();
            int offZ = jumpedPlotCenter.getZ() - oldPlotCenter.getZ();
            int offY = jumpedPlotLevel.getMinBuildHeight() - oldMinBuildHeight;

            CompoundTag chunkData = plotBackup.getCompound("chunks");
            for (String cKey : chunkData.getAllKeys()) {
                CompoundTag cTag = chunkData.getCompound(cKey);
                // Entries of any type other than a compound tag are ignored.
                ListTag blockEntityList = cTag.getList("block_entities", Tag.TAG_COMPOUND);

                for (int i = 0; i < blockEntityList.size(); i++) {
                    CompoundTag tileNbt = blockEntityList.getCompound(i);
                    // keepPacked entries and those lacking any of the three coordinates are
                    // skipped.
                    if (tileNbt.getBoolean("keepPacked")) continue;
                    if (!tileNbt.contains("x") || !tileNbt.contains("y") || !tileNbt.contains("z")) continue;

                    int finalX = tileNbt.getInt("x") + offX;
                    int finalY = tileNbt.getInt("y") + offY;
                    int finalZ = tileNbt.getInt("z") + offZ;

                    BlockPos targetLoc = new BlockPos(finalX, finalY, finalZ);

                    // Copying keeps the saved coordinates unchanged, which matters because the
                    // same tag is reprocessed on every queued pass; patching it in place would add
                    // the offset again each time.
                    CompoundTag patchedNbt = tileNbt.copy();
                    patchedNbt.putInt("x", finalX);
                    patchedNbt.putInt("y", finalY);
                    patchedNbt.putInt("z", finalZ);

                    // Where the loaded plot already has a block entity, its data is overwritten;
                    // otherwise one is built only if the block there is not air, so NBT for
                    // positions that are now air is dropped.
                    BlockEntity currentTile = jumpedPlotLevel.getBlockEntity(targetLoc);
                    if (currentTile == null) {
                        BlockState blockSt = jumpedPlotLevel.getBlockState(targetLoc);
                        if (!blockSt.isAir()) {
                            try {
                                BlockEntity spawnedTile = BlockEntity.loadStatic(targetLoc, blockSt, patchedNbt, access);
                                if (spawnedTile != null) {
                                    jumpedPlotLevel.setBlockEntity(spawnedTile);
                                    spawnedTile.setChanged();
                                }
                            } catch (Exception ex) {
                                // A failure on one tile is logged and the loop continues with the
                                // next entry.
                                CNBridge.LOGGER.warn("[Ship Transfer: Tile Sync] Reconstruction issue for {} at {}", tileNbt.getString("id"), targetLoc, ex);
                            }
                        }
                    } else {
                        try {
                            currentTile.loadWithComponents(patchedNbt, access);
                            currentTile.setChanged();
                        } catch (Exception ex) {
                            CNBridge.LOGGER.warn("[Ship Transfer: Tile Sync] Application issue for {} at {}", tileNbt.getString("id"), targetLoc, ex);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any other failure ends this pass only; later queued passes still run.
            CNBridge.LOGGER.error("TileEntity state restoration failed", ex);
        }
    }

    // ------------------------------------------------------------------ //
    //  Legacy ID cleansing
    // ------------------------------------------------------------------ //

    // Returns the new block ID if the given one is an old alias, or null if no patch is needed.
    private static String switchLegacyIdentifier(String idStr) {
        return "cnbridge:dimensional_drive".equals(idStr) ? "cnbridge:dimensional_drive" : null;
    }

    // Walks every chunk and block entity in a plot cache and rewrites any legacy IDs to their new counterparts.
    // Called before plot.load().

    private static void cleanseObsoleteIds(CompoundTag plotBackup) {
        // Mutates the tag in place: each palette Name in every section's block_states and each id
        // in block_entities goes through switchLegacyIdentifier and is replaced only when that
        // returns non-null.
        try {
            CompoundTag chunkData = plotBackup.getCompound("chunks");
            for (String cKey : chunkData.getAllKeys()) {
                CompoundTag cTag = chunkData.getCompound(cKey);

                CompoundTag sections = cTag.getCompound("sections");
                for (String secKey : sections.getAllKeys()) {
                    CompoundTag blockState = sections.getCompound(secKey).getCompound("block_states");
                    ListTag paletteArr = blockState.getList("palette", Tag.TAG_COMPOUND);
                    for (int k = 0; k < paletteArr.size(); k++) {
                        CompoundTag item = paletteArr.getCompound(k);
                        String swapped = switchLegacyIdentifier(item.getString("Name"));
                        if (swapped != null) {
                            item.putString("Name", swapped);
                        }
                    }
                }

                ListTag beList = cTag.getList("block_entities", Tag.TAG_COMPOUND);
                for (int m = 0; m < beList.size(); m++) {
                    CompoundTag tile = beList.getCompound(m);
                    String swappedId = switchLegacyIdentifier(tile.getString("id"));
                    if (swappedId != null) {
                        tile.putString("id", swappedId);
                    }
                }
            }
        } catch (Exception ex) {
            // A failure is only logged; executeTransfer still loads the partly rewritten tag.
            CNBridge.LOGGER.warn("Failed cleansing legacy block identifiers", ex);
        }
    }

    // ------------------------------------------------------------------ //
    //  Inner types / records
    // ------------------------------------------------------------------ //

    public static final class NbtReapplicationJob {
        /**
         * Inputs handed unchanged to restoreTileEntities on each pass.
         */
        final CompoundTag plotCache;
        final ServerSubLevel newlyCreatedSub;
        final BlockPos oldPlotCenter;
        final int oldMinBuildHeight;
        /**
         * The only mutable field; handleTick decrements it once per call.
         */
        int remainingTicks;

        NbtReapplicationJob(CompoundTag plotCache, ServerSubLevel newlyCreatedSub,
                            BlockPos oldPlotCenter, int oldMinBuildHeight) {
            this.plotCache = plotCache;
            this.newlyCreatedSub = newlyCreatedSub;
            this.oldPlotCenter = oldPlotCenter;
            this.oldMinBuildHeight = oldMinBuildHeight;
            this.remainingTicks = NBT_DELAY_TICKS;
        }
    }

    /**
     * Everything reSeatPlayer needs to rebuild a mount in the new plot level and put the player
     * back on it.
     */
    public static final class SeatRestorationTask {
        final ServerLevel destinationLevel;
        final BlockPos destinationCenter;
        final UUID targetPlayer;
        final CompoundTag seatData;
        final Vec3 seatOffset;
        final double verticalCorrection;
        /**
         * Starts at SEAT_DELAY_TICKS and is decremented once per handleTick call.
         */
        int remainingTicks;

        SeatRestorationTask(ServerLevel destinationLevel, BlockPos destinationCenter,
                            UUID targetPlayer, CompoundTag seatData,
                            Vec3 seatOffset, double verticalCorrection) {
            this.destinationLevel = destinationLevel;
            this.destinationCenter = destinationCenter;
            this.targetPlayer = targetPlayer;
            this.seatData = seatData;
            this.seatOffset = seatOffset;
            this.verticalCorrection = verticalCorrection;
            this.remainingTicks = SEAT_DELAY_TICKS;
        }
    }

    /**
     * offset is relative to the ship's world position. mountOffset is relative to the old plot
     * centre. Both mount fields are null when no snapshot was taken.
     */
    public record TravelerEntry(UUID uid, Entity entity, CompoundTag state, Vec3 offset,
                                boolean isPlayer, UUID mountUid, CompoundTag mountNbt, Vec3 mountOffset) {
    }

    /**
     * Result of snapshotMount: the full saved mount NBT, which always has an id, and the mount's
     * offset from the old plot centre.
     */
    public record MountData(CompoundTag mountCache, Vec3 relativePos) {
    }
}
