/*
 * Calls SubLevelDimensionTransfer.transfer directly on a ship built at height 1000 with a drive at
 * its centre. It checks what arrives on Mars, and what stays put when the target level cannot take
 * the ship. The successful case adds a thruster, gyroscope, navigator block and seat, rotates the
 * ship, and puts a player, a pig and a seated rider aboard.
 */
package com.example.cnbridge;

import static com.example.cnbridge.TestHost.atlas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cnbridge.block.CNBridgeBlocks;
import com.example.cnbridge.block.ThrusterBlock;
import com.example.cnbridge.block.entity.DimensionalDriveBlockEntity;
import com.example.cnbridge.transfer.SubLevelDimensionTransfer;
import com.lightning.northstar.Northstar;
import com.simibubi.create.Create;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

class JumpTest {
    final TestHost host = new TestHost();
    final ServerSubLevel ship = TestHost.ship(host.overworld, 1000);
    final BlockPos c = ship.getPlot().getCenterBlock();
    final DimensionalDriveBlockEntity drive = host.place("dimensional_drive", c, Direction.UP);

    @Test
    void shipWithItsBlockEntitiesAndCrewArrivesOnMars() {
        ServerLevel mars = host.server.getLevel(Northstar.DIMENSIONS.get(2));
        drive.getStarMapHandler().setStackInSlot(0, atlas("mars", "moon"));
        drive.setSelectedPlanet("mars");
        host.place("thruster", c.relative(Direction.DOWN), Direction.DOWN);
        host.place("gyroscope", c.relative(Direction.WEST), Direction.UP);
        host.set(c.relative(Direction.EAST), Northstar.INTERPLANETARY_NAVIGATOR.get());
        host.set(c.relative(Direction.NORTH), Create.SEAT.get());
        // Turning the ship 0.5 radians about Y checks that the orientation arrives unchanged.
        ship.logicalPose().orientation().rotateY(0.5);
        host.player.setPos(0.9, 1001, 0.2);
        Entity pig = EntityType.PIG.create(host.overworld);
        pig.moveTo(0.2, 1001, 0.6, 0, 0);
        host.overworld.addFreshEntity(pig);
        ServerPlayer rider = new ServerPlayer(host.overworld);
        host.overworld.addFreshEntity(rider);
        Entity seat = Create.SEAT_ENTITY.get().create(host.overworld);
        seat.moveTo(c.getX() + 0.5, c.getY() + 0.3, c.getZ() - 0.5, 0, 0);
        host.overworld.addFreshEntity(seat);
        rider.startRiding(seat, true);

        // The transfer completes before it returns: the overworld keeps no ship and no drive
        // block.
        assertTrue(SubLevelDimensionTransfer.transfer(ship, host.overworld, mars));
        assertTrue(SubLevelContainer.getContainer(host.overworld).getAllSubLevels().isEmpty());
        assertTrue(host.overworld.getBlockState(c).isAir());
        ServerSubLevel arrived = (ServerSubLevel) SubLevelContainer.getContainer(mars).getAllSubLevels().get(0);
        // The ship arrives at y 300 falling at 2 m/s. The player and pig keep x and z while y goes
        // from 1001 to 301, a shift of 700 that matches the ship's drop from 1000 to 300.
        assertEquals(new Vector3d(0.5, 300, 0.5), arrived.logicalPose().position());
        assertEquals(ship.logicalPose().orientation(), arrived.logicalPose().orientation());
        assertEquals(new Vector3d(0, -2, 0), arrived.latestLinearVelocity);
        // The drive lands in a new plot, at that plot's centre x, 64 above its old y and at its
        // old z. Its neighbours keep their sides, and the thruster keeps its facing.
        BlockPos n = new BlockPos(arrived.getPlot().getCenterBlock().getX(), c.getY() + 64, c.getZ());
        assertEquals(Direction.DOWN, mars.getBlockState(n.relative(Direction.DOWN)).getValue(ThrusterBlock.FACING));
        assertTrue(mars.getBlockState(n.relative(Direction.WEST)).is(CNBridgeBlocks.GYROSCOPE.get()));
        assertTrue(mars.getBlockState(n.relative(Direction.EAST)).is(Northstar.INTERPLANETARY_NAVIGATOR.get()));
        assertTrue(mars.getBlockState(n.relative(Direction.NORTH)).is(Create.SEAT.get()));
        DimensionalDriveBlockEntity moved = (DimensionalDriveBlockEntity) mars.getBlockEntity(n);
        assertEquals("mars", moved.resolveDestination());
        assertTrue(ItemStack.matches(atlas("mars", "moon"), moved.getStarMapHandler().getStackInSlot(0)));
        assertEquals(List.of(mars, 0.9, 301.0, 0.2), List.of(host.player.level(), host.player.getX(), host.player.getY(), host.player.getZ()));
        assertEquals(List.of(0.2, 301.0, 0.6), List.of(mars.getEntity(pig.getUUID()).getX(), mars.getEntity(pig.getUUID()).getY(),
                mars.getEntity(pig.getUUID()).getZ()));
        // The seated rider changes level at once but arrives without a vehicle. It is expected to
        // ride a seat again, inside the new plot, on the tenth tick.
        assertSame(mars, rider.level());

        host.tick(9);
        assertNull(rider.getVehicle());
        host.tick(1);
        assertSame(mars, rider.getVehicle().level());
        assertTrue(arrived.getPlot().contains(rider.getVehicle().getX(), rider.getVehicle().getZ()));
        // A planet choice set 10 or 59 ticks after arrival is back to mars a tick later. A choice
        // set after 60 ticks holds.
        moved.setSelectedPlanet("moon");
        host.tick(1);
        assertEquals("mars", moved.resolveDestination());
        host.tick(48);
        moved.setSelectedPlanet("moon");
        host.tick(1);
        assertEquals("mars", moved.resolveDestination());
        moved.setSelectedPlanet("moon");
        host.tick(1);
        assertEquals("moon", moved.resolveDestination());
    }

    @Test
    void failedTransferLeavesTheShipInPlace() {
        // A level created with bounds 0 and 64 makes transfer return false. The same ship and
        // drive object stay in the overworld, and the target gets no ship.
        ServerLevel shallow = host.server.createLevel(Northstar.DIMENSIONS.get(3), 0, 64);
        assertFalse(SubLevelDimensionTransfer.transfer(ship, host.overworld, shallow));
        assertEquals(List.of(ship), SubLevelContainer.getContainer(host.overworld).getAllSubLevels());
        assertSame(drive, host.overworld.getBlockEntity(c));
        assertTrue(SubLevelContainer.getContainer(shallow).getAllSubLevels().isEmpty());
    }
}
