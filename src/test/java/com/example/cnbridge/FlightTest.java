/*
 * Exercises flight and drive behaviour on a ship that starts at height 100 in a TestHost
 * overworld. The server advances with host.tick, and results are read from the ship's pose and
 * velocity, the drive's saved tag and its goggle lines. armedDrive builds the common setup and
 * arms it through the host player. That setup is a drive at the plot centre, a navigator block to
 * its east, an atlas listing mars and moon, and a chosen planet.
 */
package com.example.cnbridge;

import static com.example.cnbridge.TestHost.atlas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cnbridge.block.entity.DebugDimensionalDriveBlockEntity;
import com.example.cnbridge.block.entity.DimensionalDriveBlockEntity;
import com.lightning.northstar.Northstar;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class FlightTest {
    final TestHost host = new TestHost();
    // Another ship in the same level, allocated first, that no block of these tests stands on.
    final ServerSubLevel other = TestHost.ship(host.overworld, 100);
    final ServerSubLevel ship = TestHost.ship(host.overworld, 100);
    final BlockPos c = ship.getPlot().getCenterBlock();

    DimensionalDriveBlockEntity armedDrive(String planet) {
        DimensionalDriveBlockEntity drive = host.place("dimensional_drive", c, Direction.UP);
        host.set(c.relative(Direction.EAST), Northstar.INTERPLANETARY_NAVIGATOR.get());
        drive.getStarMapHandler().setStackInSlot(0, atlas("mars", "moon"));
        drive.setSelectedPlanet(planet);
        drive.tryArm(host.player);
        return drive;
    }

    /**
     * Reads the remaining countdown from the full saved tag under spoolingTicks.
     */
    static int spooling(BlockEntity drive) {
        return drive.saveWithFullMetadata(RegistryAccess.EMPTY).getInt("spoolingTicks");
    }

    /**
     * Appends the goggle tooltip to lines and returns each line as plain text, leaving the
     * components in lines for colour checks.
     */
    static List<String> goggles(DimensionalDriveBlockEntity drive, List<Component> lines) {
        drive.addToGoggleTooltip(lines, false);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void poweredThrusterPushesAgainstItsFacingUnlessTheSignalIsAtItsFront() {
        // Placed with DOWN, the nozzle faces the block below, so the redstone block set there next
        // is at the front and must give no push.
        host.place("thruster", c, Direction.DOWN);
        host.tick(1);
        host.set(c.relative(Direction.DOWN), Blocks.REDSTONE_BLOCK);
        host.tick(1);
        assertEquals(0.0, ship.latestLinearVelocity.length());
        host.set(c.relative(Direction.DOWN), Blocks.AIR);
        // Like a repeater facing east: it powers only the block on its west, the thruster.
        host.set(c.relative(Direction.EAST), new Block(BlockBehaviour.Properties.of()) {
            @Override
            protected int getSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
                return direction == Direction.EAST ? 15 : 0;
            }
        });
        // The asserts imply that each powered tick adds 0.15 m/s upward and that the position then
        // advances by the new speed over a twentieth of a second: 100 + 0.15/20 + 0.30/20 =
        // 100.0225.
        host.tick(2);
        assertEquals(0.30, ship.latestLinearVelocity.y, 1e-9);
        assertEquals(100 + (0.15 + 0.30) / 20, ship.logicalPose().position().y, 1e-9);
    }

    @Test
    void gyroscopeTakesATenthOffASpinAboveTheThreshold() {
        host.place("gyroscope", c, Direction.UP);
        // A spin of 2 is above the threshold, so one tick takes a tenth off, leaving 1.8. A spin
        // of 0.005 is below it and stays.
        ship.latestAngularVelocity.set(0, 2, 0);
        host.tick(1);
        assertEquals(1.8, ship.latestAngularVelocity.y, 1e-9);
        ship.latestAngularVelocity.set(0, 0.005, 0);
        host.tick(1);
        assertEquals(0.005, ship.latestAngularVelocity.y, 1e-12);
    }

    @Test
    void armedDriveWarnsSeatsAtOneThousandThenSpoolsAtItsAltitudeAndJumps() {
        DimensionalDriveBlockEntity drive = armedDrive("mars");
        // Two players, at z 15 and z 25; the seat warning reaches only the first. It is sent once
        // the ship passes 1000, not at 999.
        host.player.setPos(0.5, 1000, 15);
        ServerPlayer far = new ServerPlayer(host.overworld);
        host.overworld.addFreshEntity(far);
        far.setPos(0.5, 1000, 25);
        ship.logicalPose().position().y = 999;
        host.tick(1);
        assertTrue(host.player.shownMessages.isEmpty());
        ship.logicalPose().position().y = 1001;
        host.tick(2);
        assertEquals(List.of("Don't forget to stay on a seat for proper landing!"),
                host.player.shownMessages.stream().map(Component::getString).toList());
        assertTrue(far.shownMessages.isEmpty());
        // At 2199 the countdown holds at 100 over ten ticks. From 2200 it runs to 0 in 100 ticks,
        // and the ship leaves on the tick after. That leaves only other in the overworld, one ship
        // on Mars and the drive disarmed.
        ship.logicalPose().position().y = 2199;
        host.tick(10);
        assertEquals(100, spooling(drive));
        ship.logicalPose().position().y = 2200;
        host.tick(100);
        assertEquals(0, spooling(drive));
        assertEquals(2, SubLevelContainer.getContainer(host.overworld).getAllSubLevels().size());
        host.tick(1);
        assertEquals(List.of(other), SubLevelContainer.getContainer(host.overworld).getAllSubLevels());
        assertFalse(drive.isArmed());
        assertEquals(1, SubLevelContainer.getContainer(host.server.getLevel(Northstar.DIMENSIONS.get(2))).getAllSubLevels().size());
    }

    @Test
    void countdownWaitsInTheTargetDimensionOrForAMissingTargetLevel() {
        // A host with no planet levels. The moon level is created after 101 ticks, yet the jump
        // still needs another 101, so waiting for a missing level does not use up the countdown.
        TestHost noPlanets = new TestHost(List.of());
        ServerSubLevel lone = TestHost.ship(noPlanets.overworld, 1800);
        // No atlas and no navigator block are placed here, yet the ship still reaches the moon
        // from height 1800.
        DimensionalDriveBlockEntity drive = noPlanets.place("dimensional_drive", lone.getPlot().getCenterBlock(), Direction.UP);
        drive.setSelectedPlanet("moon");
        drive.tryArm(noPlanets.player);
        noPlanets.tick(101);
        ServerLevel moon = noPlanets.server.createLevel(Northstar.DIMENSIONS.get(1), 0, 384);
        noPlanets.tick(100);
        assertTrue(SubLevelContainer.getContainer(moon).getAllSubLevels().isEmpty());
        noPlanets.tick(1);
        assertEquals(1, SubLevelContainer.getContainer(moon).getAllSubLevels().size());

        // A drive already in its target dimension, armed by loading a tag with armed and
        // selectedPlanet, disarms after one tick and leaves the ship where it is.
        moon = host.server.getLevel(Northstar.DIMENSIONS.get(1));
        ServerSubLevel onMoon = TestHost.ship(moon, 1800);
        host.player.teleportTo(moon, 0, 0, 0, 0, 0);
        DimensionalDriveBlockEntity there = host.place("dimensional_drive", onMoon.getPlot().getCenterBlock(), Direction.UP);
        CompoundTag armed = new CompoundTag();
        armed.putBoolean("armed", true);
        armed.putString("selectedPlanet", "moon");
        there.loadWithComponents(armed, RegistryAccess.EMPTY);
        host.tick(1);
        assertFalse(there.isArmed());
        assertEquals(List.of(onMoon), SubLevelContainer.getContainer(moon).getAllSubLevels());
    }

    @Test
    void gogglesListDestinationTelemetryAndRequiredAltitude() {
        DimensionalDriveBlockEntity drive = armedDrive("mars");
        // Speed is the velocity's length: (3, 4, 0) gives 5.00 m/s.
        ship.latestLinearVelocity.set(3, 4, 0);
        // After four ticks the goggles still show the no-ship line; the telemetry appears on the
        // fifth tick.
        host.tick(4);
        assertEquals("    Not on an assembled ship", goggles(drive, new ArrayList<>()).get(2));
        host.tick(1);
        List<Component> lines = new ArrayList<>();
        // Altitude 100.8 matches 100 plus 4 m/s over four twentieths of a second.
        assertEquals(List.of("    Dimensional Drive", "    Destination: Mars", "    Speed: 5.00 m/s", "    Altitude: 100.8",
                "    Required altitude: 2200"), goggles(drive, lines));
        // The third sibling of a line holds its value. Here the destination is red, and the
        // required altitude is yellow below 2200 and green once the ship is at 2300.
        assertEquals(ChatFormatting.RED, lines.get(1).getSiblings().get(2).getColor());
        assertEquals(ChatFormatting.YELLOW, lines.get(4).getSiblings().get(2).getColor());
        ship.logicalPose().position().y = 2300;
        host.tick(5);
        lines.clear();
        goggles(drive, lines);
        assertEquals(ChatFormatting.GREEN, lines.get(4).getSiblings().get(2).getColor());
    }

    @Test
    void savedDrivesKeepTheirStateAndTheUpdateTagCarriesTelemetry() {
        DimensionalDriveBlockEntity drive = armedDrive("mars");
        // At 2200, three ticks take the countdown from 100 to 97. A copy loaded from the saved tag
        // keeps that value, the armed flag, the planet and the atlas.
        ship.logicalPose().position().y = 2200;
        host.tick(3);
        var loaded = (DimensionalDriveBlockEntity) BlockEntity.loadStatic(c, drive.getBlockState(),
                drive.saveWithFullMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        assertTrue(loaded.isArmed());
        assertEquals(97, spooling(loaded));
        assertEquals("mars", loaded.resolveDestination());
        assertTrue(ItemStack.matches(atlas("mars", "moon"), loaded.getStarMapHandler().getStackInSlot(0)));

        DebugDimensionalDriveBlockEntity debug = host.place("debug_dimensional_drive", c.relative(Direction.WEST), Direction.UP);
        debug.setDebugDestination("venus");
        assertEquals("venus", BlockEntity.loadStatic(debug.getBlockPos(), debug.getBlockState(),
                debug.saveWithFullMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY).saveWithFullMetadata(RegistryAccess.EMPTY).getString("debugDestination"));

        ship.latestLinearVelocity.set(0, 5, 0);
        host.tick(5);
        // A new entity loaded only from the update tag, as a client copy is, shows the same speed.
        var client = new DimensionalDriveBlockEntity(c, drive.getBlockState());
        client.loadWithComponents(drive.getUpdateTag(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        assertTrue(goggles(client, new ArrayList<>()).contains("    Speed: 5.00 m/s"));
    }
}
