/*
 * Builds the world the navigator tests run in. The static block loads the Create, Northstar and
 * CNBridge mods once, when the class is first used. Each instance then owns a new server, an
 * overworld, one level per planet key and a player standing in the overworld. Instance helpers
 * place, set and use blocks through that player's level. The static helpers press, paint and
 * painted act on the one screen that Minecraft.getInstance() holds, so they follow whichever
 * screen the last open call left there.
 */
package com.example.cnbridge;

import com.lightning.northstar.Northstar;
import com.lightning.northstar.content.NorthstarDataComponents;
import com.simibubi.create.Create;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/** The stand-in host with the mods loaded once, a fresh server and a player in the overworld. */
final class TestHost {
    static {
        try {
            // A load failure is rethrown as ExceptionInInitializerError, so the class fails to
            // initialise. Every test that uses it then fails: the first with the cause, later ones
            // with NoClassDefFoundError.
            ModLoader.load(Create.class, Northstar.class, CNBridge.class);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Field initialisers run before the constructor body, so the server, overworld and player
     * exist before the planet levels are made.
     */
    final MinecraftServer server = new MinecraftServer();
    final ServerLevel overworld = server.createLevel(Level.OVERWORLD, -64, 384);
    final ServerPlayer player = new ServerPlayer(overworld);

    TestHost() {
        // Creates a level for each Northstar dimension (earth_orbit, moon, mars, venus and
        // mercury), so each of those destinations has a level.
        this(Northstar.DIMENSIONS);
    }

    TestHost(List<ResourceKey<Level>> planets) {
        planets.forEach(p -> server.createLevel(p, 0, 384));
        // The player joins the overworld only after every planet level exists.
        overworld.addFreshEntity(player);
    }

    /**
     * The ship's pose puts it at x 0.5, z 0.5 and the given height; callers place blocks through
     * its plot's centre block.
     */
    static ServerSubLevel ship(ServerLevel level, double y) {
        Pose3d pose = new Pose3d();
        pose.position().set(0.5, y, 0.5);
        return (ServerSubLevel) SubLevelContainer.getContainer(level).allocateNewSubLevel(pose);
    }

    /** The player places the mod's block at {@code pos}, clicking the face {@code face} of its neighbour. */
    @SuppressWarnings("unchecked")
    <T extends BlockEntity> T place(String name, BlockPos pos, Direction face) {
        // The item comes from the cnbridge namespace. The hit is aimed at the neighbour behind
        // face, so the block lands at pos: for pos (1, 64, 0) and UP, the click is on top of (1,
        // 63, 0) and the block goes to (1, 64, 0). The cast to T is unchecked, so a wrong type
        // fails only where the caller assigns the result, and a block without an entity gives
        // null.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cnbridge", name)));
        ((BlockItem) stack.getItem()).place(new BlockPlaceContext(player.level(), player, stack,
                new BlockHitResult(new Vec3(0, 0, 0), face, pos.relative(face.getOpposite()), false)));
        return (T) player.level().getBlockEntity(pos);
    }

    void set(BlockPos pos, Block block) {
        // Flag 3 combines neighbour updates with sending the change to clients.
        player.level().setBlock(pos, block.defaultBlockState(), 3);
    }

    AbstractContainerScreen<?> open(BlockPos pos) {
        // Uses the block with an empty hand as if its top face were clicked. Whatever screen is
        // current afterwards is returned, which is the earlier one if nothing opened.
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(new Vec3(0, 0, 0), Direction.UP, pos, false));
        return Minecraft.getInstance().screen;
    }

    /**
     * Colour codes ("§" plus one character) are stripped before comparing. The first matching
     * button is pressed and the search stops; if nothing matches, the test fails with the label in
     * the message.
     */
    static void press(String label) {
        for (Button button : Minecraft.getInstance().screen.children()) {
            if (button.getMessage().getString().replaceAll("§.", "").equals(label)) {
                button.onPress();
                return;
            }
        }
        throw new AssertionError("No button " + label);
    }

    /** Paints the open screen into target/screens/{name}.png and returns the lines of text it drew. */
    static List<FormattedCharSequence> paint(String name) throws IOException {
        // The image is twice the GUI size and GuiGraphics is given scale 2, so the whole screen
        // fits. The screen is rendered with the mouse at 0, 0.
        BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH * 2, Minecraft.GUI_HEIGHT * 2, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image, 2);
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        // The folder is made first so that ImageIO has somewhere to write; each call overwrites
        // the file of the same name.
        new File("target/screens").mkdirs();
        ImageIO.write(image, "png", new File("target/screens/" + name + ".png"));
        return g.drawnText;
    }

    static String painted(String name) throws IOException {
        // Lines are joined with single spaces, so a contains check can match text that the screen
        // wrapped onto two lines at a space.
        return String.join(" ", paint(name).stream().map(FormattedCharSequence::text).toList());
    }

    static ItemStack atlas(String... planets) {
        // A LinkedHashMap keeps the planets in argument order, which is the button order the tests
        // expect. Each planet is stored as northstar:<name> marked charted, and a repeated name
        // keeps one entry.
        Map<ResourceLocation, Boolean> charted = new LinkedHashMap<>();
        for (String p : planets) charted.put(ResourceLocation.fromNamespaceAndPath("northstar", p), true);
        ItemStack atlas = new ItemStack(Northstar.SPACE_ATLAS.get());
        atlas.set(NorthstarDataComponents.SPACE_ATLAS_CONTENT, new NorthstarDataComponents.SpaceAtlasContent(charted));
        return atlas;
    }

    /**
     * Runs one server tick per count; zero or a negative count does nothing.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
