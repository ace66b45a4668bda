/*
 * Keeps the state of a ship-mounted drive that, once armed, waits until the sub-level holding it
 * climbs to a destination-dependent altitude, spools for a set number of ticks, and then moves the
 * whole sub-level into the destination dimension. The destination is a planet string picked
 * through the menu and checked against a one-slot item handler, which must hold the atlas item for
 * every planet except moon, earth and earth_orbit. tryArm checks the request and arms the drive.
 * serverTick runs every server tick: it refreshes telemetry on every fifth game tick and advances
 * the armed countdown. The save, load and update-tag methods carry the armed state, selection,
 * slot contents and telemetry to disk and to clients, where the goggle tooltip reads them.
 */
package com.example.cnbridge.block.entity;

import com.example.cnbridge.CNBridge;
import com.example.cnbridge.command.DriveTransferCommand;
import com.example.cnbridge.menu.DimensionalDriveMenu;
import com.example.cnbridge.network.DriveFeedbackPacket;
import com.example.cnbridge.transfer.SubLevelDimensionTransfer;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3dc;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3dc;

/**
 * Sci-fi dimensional drive with a Northstar-style destination: a navigator GUI holding a
 * Space Atlas (the {@code northstar:space_atlas} item). The player picks a planet in the GUI;
 * Create Goggles show destination + telemetry.
 */
public class DimensionalDriveBlockEntity extends BlockEntity implements IHaveGoggleInformation {

    /** Default altitude a ship must reach before the drive fires. */
    public static final int TRIGGER_ALTITUDE = 1750;

    /**
     * Registry id of the block that shipHasNavigator looks for inside the ship. It is resolved
     * through the block registry each time a scan runs.
     */
    private static final ResourceLocation NAVIGATOR_ID =
            ResourceLocation.fromNamespaceAndPath("northstar", "interplanetary_navigator");

    /** One-slot hold for the northstar:space_atlas (Northstar pattern). */
    private final ItemStackHandler starMap = new ItemStackHandler(1) {
        // Marks the entity dirty on every slot change so the slot contents get saved. Clearing the
        // selection here means that once the atlas is removed, resolveDestination falls back to
        // earth_orbit until a planet is picked again, even a planet that needs no atlas.
        @Override protected void onContentsChanged(int slot) {
            setChanged();
            // Deselect when the atlas is removed
            if (getStackInSlot(slot).isEmpty() || !isSpaceAtlas(getStackInSlot(slot))) {
                selectedPlanet = null;
            }
        }
        // Inserting through the handler accepts only atlas items, and only one per slot.
        @Override public boolean isItemValid(int slot, ItemStack stack) { return isSpaceAtlas(stack); }
        @Override public int getSlotLimit(int slot) { return 1; }
    };

    /** The planet currently selected in the Navigator screen, e.g. "mars". Null = none. */
    private String selectedPlanet = null;

    /**
     * Set by tryArm. serverTick clears it after a successful transfer, or when the ship is already
     * in the target dimension. It is saved, so an armed drive stays armed across a reload.
     */
    private boolean armed = false;
    /**
     * Reset on each arming and never saved, so after a reload the seat message can be sent again.
     */
    private boolean sentSeatTitle = false;     // one-shot "stay seated" message at 1000 m
    /**
     * Ticks to wait before the armed sequence resumes. It is set to 100, which is five seconds at
     * 20 ticks per second, when the target level is not loaded or a transfer fails. It is not
     * saved.
     */
    private int cooldownTicks = 0;
    /**
     * Warmup countdown. It only decreases on ticks where the ship is at or above the required
     * altitude, so dropping below that altitude pauses it rather than resetting it.
     */
    private int spoolingTicks = 0;
    /**
     * True for exactly one tick after a successful transfer, so serverTick skips the tick that
     * follows it.
     */
    private boolean transferred = false;
    /**
     * Telemetry fields are filled by updateTelemetry on the server and travel only in the update
     * tag, not in saved data, so the client tooltip can read them.
     */
    private double teleSpeed = 0.0;
    private double teleAltitude = 0.0;
    private boolean teleHasShip = false;

    public DimensionalDriveBlockEntity(BlockPos pos, BlockState state) {
        super(CNBridgeBlockEntityTypes.DIMENSIONAL_DRIVE.get(), pos, state);
    }

    public DimensionalDriveBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ItemStackHandler getStarMapHandler() { return starMap; }

    /** Called by the navigator menu when the player clicks a planet. */
    public void setSelectedPlanet(String planet) {
        // On the server, the UPDATE_ALL block update pushes the new selection to clients so the goggle
        // tooltip shows it. On the client, only the field changes.
        this.selectedPlanet = planet;
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public boolean isArmed() { return armed; }

    /** True if {@code stack} is a northstar:space_atlas item (detected by registry id so this
     *  builds without the sibling mod's classes). */
    public static boolean isSpaceAtlas(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && id.getNamespace().equals("northstar")
                && id.getPath().equals("space_atlas");
    }

    /**
     * The planet to transfer to based on GUI selection. With nothing selected, or if the selected
     * planet requires a Space Atlas (via {@code navigatorRequired}) and there is none in the slot,
     * fall back to earth_orbit.
     */
    public String resolveDestination() {
        // Example: a selection of mars with an empty slot returns earth_orbit, while moon returns
        // moon whatever the slot holds.
        if (selectedPlanet == null) return "earth_orbit";
        if (navigatorRequired(selectedPlanet)) {
            ItemStack map = starMap.getStackInSlot(0);
            if (map.isEmpty() || !isSpaceAtlas(map)) {
                return "earth_orbit";
            }
        }
        return selectedPlanet;
    }

    /** Display name of the selected planet (translated). */
    public static Component planetName(String planet) {
        // The translation key is built directly from the planet string, so a planet with no
        // translation entry is shown as the raw key.
        return Component.translatable("gui.cnbridge.planet." + planet);
    }

    /** True when the destination needs a Space Atlas item to launch. */
    private static boolean navigatorRequired(String planet) {
        // Earth and Moon are always reachable; other planets require the atlas.
        return !planet.equals("moon") && !planet.equals("earth") && !planet.equals("earth_orbit");
    }

    /**
     * Gives the ship Y that serverTick compares against. Only an overworld source uses the
     * per-planet table; any other source dimension, and any unlisted planet, gets
     * TRIGGER_ALTITUDE. Example: mars from the overworld needs 2200, while mars from any other
     * dimension needs 1750.
     */
    public static int requiredAltitude(String planet, ResourceKey<Level> sourceDim) {
        if (sourceDim == null || !sourceDim.equals(Level.OVERWORLD)) return TRIGGER_ALTITUDE;
        return switch (planet) {
            case "earth_orbit"         -> 1750;
            case "moon"                -> 1750;
            case "mars"                -> 2200;
            case "venus"               -> 2600;
            case "mercury"             -> 3000;
            default                    -> TRIGGER_ALTITUDE;
        };
    }

    /** Open the Navigator GUI for {@code player}. Clicking a planet arms the drive to that planet. */
    public void openMenu(ServerPlayer player) {
        // The extra buffer sends the block position along with the open request, so the client
        // side can locate this block entity when it builds the menu.
        player.openMenu(new MenuProvider() {
            @Override public Component getDisplayName() {
                return Component.translatable("block.cnbridge.dimensional_drive");
            }
            @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new DimensionalDriveMenu(id, inv, DimensionalDriveBlockEntity.this);
            }
        }, buf -> buf.writeBlockPos(getBlockPos()));
    }

    /**
     * Delivers the message to this one player only, as a DriveFeedbackPacket.
     */
    private static void feedback(ServerPlayer player, Component message) {
        PacketDistributor.sendToPlayer(player, new DriveFeedbackPacket(message));
    }

    private static void err(ServerPlayer player, String translationKey) {
        feedback(player, Component.translatable(translationKey).withStyle(ChatFormatting.RED));
    }

    /** Arm the one-shot transfer to the player's selected planet. */
    public void tryArm(ServerPlayer player) {
        // The checks run in order, and the first one that fails sends its message and returns
        // without arming. The order is: no destination, unknown dimension, drive not on a ship,
        // drive's level already the target dimension, and finally a missing navigator block for
        // planets that need the atlas.
        String planet = resolveDestination();
        if (planet == null) { err(player, "message.cnbridge.unsupported"); return; }

        ResourceKey<Level> targetDimKey = DriveTransferCommand.resolveDimension(planet);
        if (targetDimKey == null) { err(player, "message.cnbridge.unknown"); return; }

        ServerSubLevel subLevel = findSubLevel(this.level, this.worldPosition);
        if (subLevel == null) { err(player, "message.cnbridge.not_on_ship"); return; }

        if (this.level.dimension().equals(targetDimKey)) {
            feedback(player, Component.translatable("message.cnbridge.already_there").withStyle(ChatFormatting.YELLOW));
            return;
        }
        if (navigatorRequired(planet) && !shipHasNavigator(subLevel)) {
            err(player, "message.cnbridge.need_navigator"); return;
        }

        // Arming resets the seat message and restarts the warmup at 100 ticks. cooldownTicks and
        // transferred are left as they are, so a pending cooldown still delays the start.
        this.armed = true;
        this.sentSeatTitle = false;
        this.spoolingTicks = 100; // 5 second warmup with portal particles
        this.setChanged();
        Component armedMsg = Component.translatable("message.cnbridge.armed", planetName(planet))
                .withStyle(ChatFormatting.GREEN);
        feedback(player, armedMsg);
        CNBridge.LOGGER.info("Dimensional Drive armed -> {}", planet);
    }

    /** True if the assembled ship contains a northstar interplanetary_navigator block. Fails open. */
    private static boolean shipHasNavigator(ServerSubLevel subLevel) {
        // The default block registry returns air for an id it does not have, so air here means the
        // navigator block is not installed.
        Block navBlock = BuiltInRegistries.BLOCK.get(NAVIGATOR_ID);
        if (navBlock == null || navBlock == Blocks.AIR) return true; // northstar absent: don't block
        try {
            // Scans only the loaded chunks of the ship's plot, testing all 4096 positions of each
            // non-empty 16x16x16 section and returning on the first match. The cost grows with the
            // number of non-empty sections.
            for (PlotChunkHolder holder : subLevel.getPlot().getLoadedChunks()) {
                LevelChunk chunk = holder.getChunk();
                if (chunk == null) continue;
                for (LevelChunkSection section : chunk.getSections()) {
                    if (section == null || section.hasOnlyAir()) continue;
                    for (int x = 0; x < 16; x++)
                        for (int y = 0; y < 16; y++)
                            for (int z = 0; z < 16; z++)
                                if (section.getBlockState(x, y, z).is(navBlock)) return true;
                }
            }
            return false;
        } catch (Exception e) {
            CNBridge.LOGGER.warn("Navigator scan failed; allowing launch", e);
            return true;
        }
    }

    /** Finds the sub-level holding the drive, by its plot or by bounding box around {@code pos}. */
    private static ServerSubLevel findSubLevel(Level level, BlockPos pos) {
        // Levels are searched in server order and the first match wins. A sub-level of this level
        // whose plot holds the drive matches first. Otherwise the drive's block corner must lie
        // inside a sub-level's bounding box, bounds inclusive.
        if (level == null || level.getServer() == null) return null;
        for (ServerLevel sl : level.getServer().getAllLevels()) {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(sl);
            if (container == null) continue;
            for (SubLevel candidate : container.getAllSubLevels()) {
                if (candidate instanceof ServerSubLevel ssl) {
                    // The plot test uses only X and Z, so any Y in the plot's columns matches.
                    if (ssl.getLevel() == level && ssl.getPlot().contains(pos.getX(), pos.getZ())) return ssl;
                    if (level instanceof ServerLevel) {
                        BoundingBox3dc bb = ssl.boundingBox();
                        // Example: a drive at (10, 64, -3) matches a box running from (9.5, 60,
                        // -5) to (12, 70, 0), because each integer coordinate lies within its
                        // bounds.
                        double bx = pos.getX(), by = pos.getY(), bz = pos.getZ();
                        if (bx >= bb.minX() && bx <= bb.maxX()
                                && by >= bb.minY() && by <= bb.maxY()
                                && bz >= bb.minZ() && bz <= bb.maxZ()) return ssl;
                    }
                }
            }
        }
        return null;
    }

    /** Refresh client-visible telemetry from the assembled ship. */
    private void updateTelemetry(Level level, BlockPos pos, BlockState state) {
        ServerSubLevel subLevel = findSubLevel(level, pos);
        // With no ship, the telemetry is zeroed and marked absent, so the tooltip shows the
        // no-ship line.
        if (subLevel == null) {
            teleHasShip = false; teleSpeed = 0.0; teleAltitude = 0.0;
        } else {
            Vector3dc v = subLevel.latestLinearVelocity;
            // Speed is the Euclidean length of the latest linear velocity; for example, a velocity
            // of (3, 4, 0) gives 5.00.
            teleSpeed = Math.sqrt(v.x() * v.x() + v.y() * v.y() + v.z() * v.z());
            // Altitude is the Y of the ship's logical pose, the same value serverTick compares
            // with the required altitude.
            teleAltitude = subLevel.logicalPose().position().y();
            teleHasShip = true;
        }
        // A full block update is sent on every call, even when nothing changed, so clients keep
        // receiving fresh telemetry.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  DimensionalDriveBlockEntity be) {
        // Runs every 5 game ticks, four times a second at 20 ticks per second, and before any of
        // the early returns below. Telemetry therefore keeps updating while the drive is disarmed,
        // cooling down, or just after a transfer.
        if (level instanceof ServerLevel && level.getGameTime() % 5L == 0L) {
            be.updateTelemetry(level, pos, state);
        }

        // Skip one tick right after a transfer.
        if (be.transferred) { be.transferred = false; return; }

        // The cooldown counts down even while the drive is disarmed, and a cooling tick does
        // nothing else. A value of 100 resumes after 100 ticks.
        if (be.cooldownTicks > 0) { be.cooldownTicks--; return; }
        if (!be.armed) return;

        // Resolve destination. If none, disarm.
        String planet = be.resolveDestination();
        if (planet == null) { be.armed = false; be.setChanged(); return; }

        ServerSubLevel subLevel = findSubLevel(level, pos);
        // Without a ship, the drive stays armed and waits.
        if (subLevel == null) return;

        // Grab the parent level of the ship, falling back to the drive's own level
        ServerLevel parentLevel = subLevel.getLevel().getServer().getLevel(level.dimension());
        if (parentLevel == null && level instanceof ServerLevel serverLevel) {
            parentLevel = serverLevel;
        }
        if (parentLevel == null) return;

        // This is the ship's pose Y, not the drive block's Y.
        double shipY = subLevel.logicalPose().position().y();

        // One-shot "stay seated" actionbar message at 1000 m for players within 20 blocks
        // of the ship's bounding box.
        if (shipY >= 1000.0 && !be.sentSeatTitle) {
            // The flag is set before sending, so the message goes out at most once per arming,
            // even when no player is in range.
            be.sentSeatTitle = true;
            Component seatMsg = Component.literal("Don't forget to stay on a seat for proper landing!")
                    .withStyle(ChatFormatting.YELLOW);
            for (Player p : parentLevel.players()) {
                if (p instanceof ServerPlayer sp) {
                    BoundingBox3dc bb = subLevel.boundingBox();
                    double px = sp.getX(), py = sp.getY(), pz = sp.getZ();
                    // The range is the bounding box grown by 20 on every side, not a distance. A
                    // player at X = maxX + 20 is included, but one at maxX + 20.1 is not.
                    if (px >= bb.minX() - 20 && px <= bb.maxX() + 20
                            && py >= bb.minY() - 20 && py <= bb.maxY() + 20
                            && pz >= bb.minZ() - 20 && pz <= bb.maxZ() + 20) {
                        // Passing true shows the message in the action bar instead of chat.
                        sp.displayClientMessage(seatMsg, true);
                    }
                }
            }
        }

        int requiredAltitude = requiredAltitude(planet, parentLevel.dimension());
        // Below the required altitude the tick ends here, so no spooling ticks are used up.
        if (shipY < requiredAltitude) return;

        ResourceKey<Level> targetDimKey = DriveTransferCommand.resolveDimension(planet);
        if (targetDimKey == null) return;

        // If the ship is already in the target dimension when it reaches altitude, the drive
        // disarms without transferring.
        if (parentLevel.dimension().equals(targetDimKey)) {
            be.armed = false; be.spoolingTicks = 0; be.setChanged(); return;
        }

        // Each tick at altitude uses up one spooling tick and emits 10 portal particles centred
        // one block above the drive. The full 100 ticks therefore need five seconds spent at or
        // above the altitude.
        if (be.spoolingTicks > 0) {
            be.spoolingTicks--;
            if (level instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.PORTAL, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 10, 0.5, 0.5, 0.5, 0.1);
            }
            be.setChanged();
            return;
        }

        ServerLevel targetLevel = parentLevel.getServer().getLevel(targetDimKey);
        // A target key with no loaded level sets a 100-tick cooldown and leaves the drive armed,
        // so the attempt repeats.
        if (targetLevel == null) {
            CNBridge.LOGGER.error("Target dimension {} not loaded.", targetDimKey.location());
            be.cooldownTicks = 100;
            return;
        }

        CNBridge.LOGGER.info("Dimensional Drive firing: {} -> {}",
                parentLevel.dimension().location(), targetDimKey.location());

        // On success the drive disarms and flags the next tick to be skipped. On failure it stays
        // armed with spooling already at zero, so the next attempt fires as soon as the 100-tick
        // cooldown ends.
        boolean success = SubLevelDimensionTransfer.transfer(subLevel, parentLevel, targetLevel);
        if (success) {
            be.transferred = true;
            be.armed = false;
            be.setChanged();
        } else {
            CNBridge.LOGGER.error("Transfer failed. Retrying in 5 seconds.");
            be.cooldownTicks = 100;
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Saves armed, spoolingTicks, the selection (only when one is set) and the slot contents.
        // Cooldown, the seat flag, transferred and telemetry are not saved.
        tag.putBoolean("armed", armed);
        tag.putInt("spoolingTicks", spoolingTicks);
        if (selectedPlanet != null) tag.putString("selectedPlanet", selectedPlanet);
        tag.put("starMap", starMap.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        armed = tag.getBoolean("armed");
        // A missing key leaves spoolingTicks unchanged, while a missing selection clears it. The
        // telemetry keys appear only in update tags, so loading from disk skips them.
        if (tag.contains("spoolingTicks")) spoolingTicks = tag.getInt("spoolingTicks");
        selectedPlanet = tag.contains("selectedPlanet") ? tag.getString("selectedPlanet") : null;
        if (tag.contains("starMap")) starMap.deserializeNBT(registries, tag.getCompound("starMap"));
        if (tag.contains("teleSpeed")) teleSpeed = tag.getDouble("teleSpeed");
        if (tag.contains("teleAltitude")) teleAltitude = tag.getDouble("teleAltitude");
        if (tag.contains("teleHasShip")) teleHasShip = tag.getBoolean("teleHasShip");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The update tag reuses the saved fields and adds telemetry, so clients receive the
        // selection, slot contents and readings together.
        saveAdditional(tag, registries);
        tag.putDouble("teleSpeed", teleSpeed);
        tag.putDouble("teleAltitude", teleAltitude);
        tag.putBoolean("teleHasShip", teleHasShip);
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries getUpdateTag and is sent on each sendBlockUpdated call.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /** Color code mapping for planet chat coloring. */
    public static ChatFormatting planetColor(String planet) {
        // Null shows grey, and any planet not listed shows light purple.
        if (planet == null) return ChatFormatting.GRAY;
        return switch (planet) {
            case "earth_orbit" -> ChatFormatting.AQUA;
            case "moon" -> ChatFormatting.WHITE;
            case "mars" -> ChatFormatting.RED;
            case "venus" -> ChatFormatting.GOLD;
            case "mercury" -> ChatFormatting.YELLOW;
            case "earth" -> ChatFormatting.GREEN;
            default -> ChatFormatting.LIGHT_PURPLE;
        };
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        String indent = "    ";
        tooltip.add(Component.literal(indent)
                .append(Component.translatable("block.cnbridge.dimensional_drive")
                        .withStyle(ChatFormatting.WHITE)));

        // Shows resolveDestination rather than the raw selection, so a planet that needs the atlas
        // reads as earth_orbit when the slot is empty.
        String planet = resolveDestination();
        Component destValue = planet != null
                ? planetName(planet).copy().withStyle(planetColor(planet))
                : Component.translatable("gui.cnbridge.no_destination").withStyle(ChatFormatting.GRAY);
        tooltip.add(Component.literal(indent)
                .append(Component.translatable("gui.cnbridge.goggle.destination")
                        .withStyle(ChatFormatting.GRAY))
                .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                .append(destValue));

        // Uses the last telemetry received, which the server refreshes every 5 ticks.
        if (teleHasShip) {
            tooltip.add(Component.literal(indent)
                    .append(Component.translatable("gui.cnbridge.goggle.speed")
                            .withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(String.format(Locale.ROOT, "%.2f m/s", teleSpeed))
                            .withStyle(ChatFormatting.AQUA)));
            tooltip.add(Component.literal(indent)
                    .append(Component.translatable("gui.cnbridge.goggle.altitude")
                            .withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(String.format(Locale.ROOT, "%.1f", teleAltitude))
                            .withStyle(ChatFormatting.AQUA)));
        } else {
            tooltip.add(Component.literal(indent)
                    .append(Component.translatable("gui.cnbridge.goggle.no_ship")
                            .withStyle(ChatFormatting.DARK_GRAY)));
        }

        if (planet != null && level != null) {
            // Uses the dimension of the drive's own level. The value turns green only when a ship
            // is present and its telemetry altitude has reached the requirement; for example, 2200
            // needed with 2250.0 read shows green.
            int reqAlt = requiredAltitude(planet, level.dimension());
            Component reqValue = Component.literal(Integer.toString(reqAlt))
                    .withStyle(teleHasShip && teleAltitude >= reqAlt ? ChatFormatting.GREEN : ChatFormatting.YELLOW);
            tooltip.add(Component.literal(indent)
                    .append(Component.translatable("gui.cnbridge.goggle.required_altitude")
                            .withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                    .append(reqValue));
        }

        return true;
    }

    private static final ResourceLocation PLANET_COMPONENT_ID =
            ResourceLocation.fromNamespaceAndPath("northstar", "planet");
}
