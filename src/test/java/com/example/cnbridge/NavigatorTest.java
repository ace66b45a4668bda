/*
 * Exercises the dimensional drive's navigator screen from the player's side. JUnit builds a new
 * instance for each test, so each test gets its own TestHost, a ship in the overworld and a drive
 * placed at the centre block of the ship's plot. Tests open the drive by using its block, put
 * atlases made by TestHost.atlas into the menu's first slot and press buttons by their visible
 * labels. They then check the drive's block entity or the text the screen paints. press and paint
 * act on the one current screen, so each check reads whichever drive was opened last.
 */
package com.example.cnbridge;

import static com.example.cnbridge.TestHost.atlas;
import static com.example.cnbridge.TestHost.paint;
import static com.example.cnbridge.TestHost.painted;
import static com.example.cnbridge.TestHost.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.cnbridge.block.entity.DebugDimensionalDriveBlockEntity;
import com.example.cnbridge.block.entity.DimensionalDriveBlockEntity;
import com.example.cnbridge.client.DimensionalDriveScreen;
import com.example.cnbridge.menu.DimensionalDriveMenu;
import com.lightning.northstar.Northstar;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class NavigatorTest {
    final TestHost host = new TestHost();
    /**
     * The drive sits at the plot's centre, so it counts as on a ship; the refusal test places
     * drives near the origin to get the opposite answer.
     */
    final BlockPos c = TestHost.ship(host.overworld, 100).getPlot().getCenterBlock();
    final DimensionalDriveBlockEntity drive = host.place("dimensional_drive", c, Direction.UP);

    @Test
    void usingTheDriveOpensItsNavigatorWhoseSlotTakesOneAtlasOnly() {
        var screen = host.open(c);
        assertTrue(screen instanceof DimensionalDriveScreen);
        assertSame(drive, ((DimensionalDriveMenu) host.player.containerMenu).getBlockEntity());
        Slot slot = host.player.containerMenu.slots.get(0);
        // 37 slots are the atlas slot plus 36 player slots. Slot 28 sits 58 pixels below slot 1,
        // which is three 18-pixel rows plus a 4-pixel gap, so it starts the hotbar row.
        assertEquals(37, host.player.containerMenu.slots.size());
        assertEquals(List.of(23, 41, 19, 118, 19, 176), List.of(slot.x, slot.y, host.player.containerMenu.slots.get(1).x,
                host.player.containerMenu.slots.get(1).y, host.player.containerMenu.slots.get(28).x, host.player.containerMenu.slots.get(28).y));
        // Slot.safeInsert hands back the very same stack when the slot refuses it, so assertSame
        // proves that a thruster is rejected.
        ItemStack stone = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("cnbridge:thruster")));
        assertSame(stone, slot.safeInsert(stone));
        assertTrue(slot.getItem().isEmpty());
        // Offered two atlases, the slot keeps one and leaves the other in the given stack, which
        // shows that it holds at most one.
        ItemStack two = new ItemStack(Northstar.SPACE_ATLAS.get(), 2);
        slot.safeInsert(two);
        assertEquals(1, slot.getItem().getCount());
        assertEquals(1, two.getCount());
        // Moon is chosen while the atlas is in the slot. Once the atlas is taken out, the drive no
        // longer resolves the moon and gives earth_orbit.
        drive.setSelectedPlanet("moon");
        slot.remove(1);
        assertEquals("earth_orbit", drive.resolveDestination());
    }

    @Test
    void atlasPlanetsBecomeButtonsAndPressingOneChoosesItsPlanet() throws Exception {
        host.open(c);
        host.player.containerMenu.slots.get(0).safeInsert(atlas("mars", "moon"));
        // Buttons are read only after the screen has ticked with the atlas in the slot, which is
        // when the planet buttons appear in this flow.
        Minecraft.getInstance().screen.tick();
        // Labels are compared with "§." pairs removed, so colour codes do not matter. Planets
        // appear in the atlas's insertion order, with Arm Drive last.
        assertEquals(List.of("Mars", "Moon", "Arm Drive"), Minecraft.getInstance().screen.children().stream()
                .map(b -> b.getMessage().getString().replaceAll("§.", "")).toList());
        press("Mars");
        assertEquals("mars", drive.resolveDestination());
        // No navigator stands next to this drive, the same setup in which the refusal test is told
        // Mars needs an Interplanetary Navigator, and the destination label is painted red.
        var label = paint("atlas_drive").stream().filter(l -> l.text().equals("Destination: Mars")).findFirst().orElseThrow();
        assertEquals(ChatFormatting.RED.getColor(), label.color());
    }

    @Test
    void armDriveArmsTheOpenDriveAndItsFeedbackShowsInTheScreen() throws Exception {
        // The navigator goes on the east side of the drive; without it the same Mars choice is
        // refused.
        host.set(c.relative(Direction.EAST), Northstar.INTERPLANETARY_NAVIGATOR.get());
        host.open(c);
        host.player.containerMenu.slots.get(0).safeInsert(atlas("mars", "moon"));
        Minecraft.getInstance().screen.tick();
        press("Mars");
        press("Arm Drive");
        assertTrue(drive.isArmed());
        // painted joins every drawn line, so the feedback text is found wherever the screen put
        // it.
        assertTrue(painted("atlas_drive_armed").contains("Drive armed for Mars."));
    }

    @Test
    void armingIsRefusedWithTheMessageForEachFault() throws Exception {
        host.open(c);
        host.player.containerMenu.slots.get(0).safeInsert(atlas("mars", "pluto", "earth"));
        // Each planet pairs with its refusal. Mars has no navigator here, earth is refused because
        // the ship already sits in the overworld, and pluto is not among Northstar.DIMENSIONS.
        String[][] cases = {{"mars", "needs an Interplanetary Navigator"}, {"earth", "already in that dimension"},
                {"pluto", "Unknown destination."}};
        for (String[] fault : cases) {
            drive.setSelectedPlanet(fault[0]);
            press("Arm Drive");
            assertTrue(painted("refused").contains(fault[1]), fault[0]);
        }
        // A second host gets a ship, but its drives go near the origin instead of into the plot,
        // so both kinds must answer that they are not on an assembled ship. Its open replaces the
        // current screen, so the presses below reach these drives and not the first one.
        TestHost bare = new TestHost();
        TestHost.ship(bare.overworld, 100);
        BlockPos pos = new BlockPos(0, 64, 0);
        for (String ground : List.of("dimensional_drive", "debug_dimensional_drive")) {
            // Stepping east before each placement puts the drives at x 1 and then x 2, so the
            // second does not land on the first.
            pos = pos.relative(Direction.EAST);
            bare.place(ground, pos, Direction.UP);
            bare.open(pos);
            press("Arm Drive");
            assertTrue(painted("refused").contains("must be on an assembled ship"), ground);
        }
        // None of the refused presses above armed the first drive.
        assertFalse(drive.isArmed());
    }

    @Test
    void debugDriveStepsItsRingWithArrowsAndArmsWithoutAtlasOrNavigator() throws Exception {
        BlockPos pos = c.relative(Direction.WEST);
        DebugDimensionalDriveBlockEntity debug = host.place("debug_dimensional_drive", pos, Direction.UP);
        host.open(pos);
        // The debug drive's menu has no slots at all, so it shows neither an atlas slot nor the
        // player's inventory.
        assertTrue(host.player.containerMenu.slots.isEmpty());
        // The arrows walk a ring that starts at earth_orbit. ">" gives moon, "<" twice goes back
        // through earth_orbit to earth, "<" from earth wraps to mercury, and ">" from mercury
        // wraps back to earth.
        press(">");
        assertEquals("moon", debug.resolveDestination());
        press("<");
        press("<");
        assertEquals("earth", debug.resolveDestination());
        press("<");
        assertEquals("mercury", debug.resolveDestination());
        press(">");
        assertEquals("earth", debug.resolveDestination());
        // cycleDestination steps forward as ">" does: earth goes to earth_orbit, and mercury wraps
        // to earth.
        debug.cycleDestination();
        assertEquals("earth_orbit", debug.resolveDestination());
        debug.setDebugDestination("mercury");
        debug.cycleDestination();
        assertEquals("earth", debug.resolveDestination());
        // From earth, ">" gives earth_orbit. Arming then succeeds with no atlas and no navigator
        // next to this drive.
        press(">");
        press("Arm Drive");
        assertTrue(debug.isArmed());
        String text = painted("debug_drive");
        assertTrue(text.contains("Destination: Earth Orbit") && text.contains("Drive armed for Earth Orbit."), text);
    }
}
