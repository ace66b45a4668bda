// Example host: loads the mods, then does the server's and the player's part of one flight to Mars.
package example;

import com.example.cnbridge.CNBridge;
import com.lightning.northstar.Northstar;
import com.lightning.northstar.content.NorthstarDataComponents;
import com.simibubi.create.Create;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

public class Flight {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Create.class, Northstar.class, CNBridge.class);
        for (String name : new String[] {"dimensional_drive", "debug_dimensional_drive", "gyroscope", "thruster"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cnbridge", name);
            System.out.println("Registered block, item and block entity type " + id + ": "
                    + BuiltInRegistries.BLOCK.get(id).getClass().getSimpleName());
        }

        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.createLevel(Level.OVERWORLD, -64, 384);
        Northstar.DIMENSIONS.forEach(d -> server.createLevel(d, 0, 384));

        // Sable: a ship at (0.5, 100, 0.5) whose plot gets the blocks a player places.
        Pose3d pose = new Pose3d();
        pose.position().set(0.5, 100, 0.5);
        ServerSubLevel ship = (ServerSubLevel) SubLevelContainer.getContainer(overworld).allocateNewSubLevel(pose);
        BlockPos c = ship.getPlot().getCenterBlock();
        ServerPlayer player = new ServerPlayer(overworld);
        overworld.addFreshEntity(player);
        place(player, "dimensional_drive", c.relative(Direction.DOWN), Direction.UP);
        place(player, "gyroscope", c, Direction.WEST);
        place(player, "thruster", c, Direction.DOWN);
        overworld.setBlock(c.relative(Direction.EAST), Northstar.INTERPLANETARY_NAVIGATOR.get().defaultBlockState(), 3);
        overworld.setBlock(c.relative(Direction.NORTH), Create.SEAT.get().defaultBlockState(), 3);
        overworld.setBlock(c.relative(Direction.DOWN).relative(Direction.EAST), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);

        // Create: the player sits on the seat.
        Entity seat = Create.SEAT_ENTITY.get().create(overworld);
        seat.moveTo(c.getX() + 0.5, c.getY() + 0.3, c.getZ() - 0.5, 0, 0);
        overworld.addFreshEntity(seat);
        player.startRiding(seat, true);

        // The player opens the drive, puts in an atlas of Mars and the Moon, presses Mars, then Arm Drive.
        overworld.getBlockState(c).useWithoutItem(overworld, player, new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, c, false));
        ItemStack atlas = new ItemStack(Northstar.SPACE_ATLAS.get());
        Map<ResourceLocation, Boolean> planets = new LinkedHashMap<>();
        planets.put(ResourceLocation.fromNamespaceAndPath("northstar", "mars"), true);
        planets.put(ResourceLocation.fromNamespaceAndPath("northstar", "moon"), true);
        atlas.set(NorthstarDataComponents.SPACE_ATLAS_CONTENT, new NorthstarDataComponents.SpaceAtlasContent(planets));
        player.containerMenu.slots.get(0).safeInsert(atlas);
        Minecraft.getInstance().screen.tick();
        press("Mars");
        press("Arm Drive");
        GuiGraphics g = new GuiGraphics(new BufferedImage(Minecraft.GUI_WIDTH * 2, Minecraft.GUI_HEIGHT * 2, BufferedImage.TYPE_INT_ARGB), 2);
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        // The drawnText list exists only in this stub's GuiGraphics, which records every string it
        // paints, without section-sign codes; Minecraft's GuiGraphics keeps no record of drawn
        // text.
        System.out.println("Navigator screen shows: " + String.join(" | ", g.drawnText.stream().map(FormattedCharSequence::text).toList()));

        ServerLevel mars = null;
        for (int tick = 1; tick <= 2000 && mars == null; tick++) {
            server.tickServer();
            if (player.level() != overworld) mars = (ServerLevel) player.level();
        }
        for (int tick = 0; tick < 20; tick++) server.tickServer();
        System.out.println("Seat message: " + player.shownMessages.get(0).getString());
        ServerSubLevel arrived = (ServerSubLevel) SubLevelContainer.getContainer(mars).getAllSubLevels().get(0);
        System.out.printf(Locale.ROOT, "Ship in %s at (%.1f, %.1f, %.1f); ships left in the overworld: %d%n", mars.dimension().location(),
                arrived.logicalPose().position().x, arrived.logicalPose().position().y, arrived.logicalPose().position().z,
                SubLevelContainer.getContainer(overworld).getAllSubLevels().size());
        System.out.printf(Locale.ROOT, "Player in %s at (%.1f, %.1f, %.1f), riding a seat: %s%n", player.level().dimension().location(),
                player.getX(), player.getY(), player.getZ(), player.getVehicle() != null);
    }

    /** The player clicks {@code face} of the block at {@code against} holding the mod's item. */
    private static void place(ServerPlayer player, String name, BlockPos against, Direction face) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cnbridge", name)));
        ((BlockItem) stack.getItem()).place(new BlockPlaceContext(player.level(), player, stack,
                new BlockHitResult(new Vec3(0, 0, 0), face, against, false)));
    }

    private static void press(String label) {
        for (Button button : Minecraft.getInstance().screen.children()) {
            if (button.getMessage().getString().replaceAll("§.", "").equals(label)) button.onPress();
        }
    }
}
