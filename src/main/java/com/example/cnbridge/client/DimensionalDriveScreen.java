/*
 * Screen for the dimensional drive menu, laid out in one of two ways depending on whether the
 * menu's block entity is the debug drive. The debug layout offers arrow buttons that step through
 * a fixed planet list and send the choice to the server. The atlas layout makes one button per
 * planet stored in the star map stack's Space Atlas content. Both layouts have an Arm Drive
 * button. containerTick watches the star map stack and rebuilds the widgets whenever it changes,
 * and a static feedback message set through setFeedback is drawn until it expires.
 */
package com.example.cnbridge.client;

import com.example.cnbridge.block.entity.DebugDimensionalDriveBlockEntity;
import com.example.cnbridge.block.entity.DimensionalDriveBlockEntity;
import com.example.cnbridge.menu.DimensionalDriveMenu;
import com.example.cnbridge.network.DriveSettingsPacket;
import com.example.cnbridge.network.SelectAtlasPlanetPacket;
import com.example.cnbridge.network.SetDebugDestinationPacket;
import com.lightning.northstar.content.NorthstarDataComponents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class DimensionalDriveScreen extends AbstractContainerScreen<DimensionalDriveMenu> {

    /**
     * Static, so setFeedback can be called with no screen open, and the message carries over to a
     * later screen until it expires.
     */
    private static Component feedback = null;
    private static long feedbackUntil = 0L;

    public static void setFeedback(Component message) {
        feedback       = message;
        // Expires 4.5 seconds after the call; render compares this against the wall clock on every
        // frame.
        feedbackUntil  = System.currentTimeMillis() + 4500L;
    }

    /**
     * Snapshot of the star map stack last seen; it starts empty, so the first tick that sees a
     * non-empty map triggers a rebuild.
     */
    private ItemStack lastAtlas = ItemStack.EMPTY;

    public DimensionalDriveScreen(DimensionalDriveMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 200;
        this.imageHeight = 200;
        this.inventoryLabelX = 19;
        this.inventoryLabelY = 106;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        if (this.menu.getBlockEntity() == null) return;
        ItemStack currentMap = this.menu.getStarMapStack();
        // The snapshot is a copy so that later changes to the slot's stack cannot alter it in
        // place. rebuildWidgets clears the widgets and runs init again, so the atlas buttons
        // follow the current map.
        if (!ItemStack.matches(this.lastAtlas, currentMap)) {
            this.lastAtlas = currentMap.copy();
            this.rebuildWidgets();
        }
    }

    @Override
    protected void init() {
        // With no block entity only the base init runs and no buttons are added; render likewise
        // stops after the base drawing.
        if (this.menu.getBlockEntity() == null) {
            super.init();
            return;
        }
        boolean isDebug = this.menu.getBlockEntity() instanceof DebugDimensionalDriveBlockEntity;

        // Sizes must be set before super.init, which derives leftPos and topPos from them.
        if (isDebug) {
            this.imageWidth  = 200;
            this.imageHeight = 100;
        } else {
            this.imageWidth  = 200;
            this.imageHeight = 200;
            this.inventoryLabelX = 19;
            this.inventoryLabelY = 106;
        }
        super.init();
        int x = this.leftPos;
        int y = this.topPos;

        if (isDebug) {
            // ── Debug planet-cycling buttons (debug drive only) ───────────
            // [<] button — cycle planet backwards
            addRenderableWidget(Button.builder(Component.literal("<"), btn -> {
               // The destination is read at click time, not when the buttons are built.
               String current = menu.getBlockEntity().resolveDestination();
               String[] planets = {"earth", "earth_orbit", "moon", "mars", "venus", "mercury"};
               // A destination not in the list, null included, leaves idx at 0 and is treated like
               // "earth".
               int idx = 0;
               for (int j = 0; j < planets.length; j++) {
                   if (planets[j].equals(current)) { idx = j; break; }
               }
               // Adding the length first keeps the index non-negative, because Java's % of -1
               // gives -1; for "earth", (0 - 1 + 6) % 6 = 5 picks "mercury".
               idx = (idx - 1 + planets.length) % planets.length;
               PacketDistributor.sendToServer(
                       new SetDebugDestinationPacket(menu.getBlockEntity().getBlockPos(), planets[idx]));
            }).bounds(x + 10, y + 35, 20, 20).build());

            // [>] button — cycle planet forwards
            addRenderableWidget(Button.builder(Component.literal(">"), btn -> {
               String current = menu.getBlockEntity().resolveDestination();
               String[] planets = {"earth", "earth_orbit", "moon", "mars", "venus", "mercury"};
               int idx = 0;
               for (int j = 0; j < planets.length; j++) {
                   if (planets[j].equals(current)) { idx = j; break; }
               }
               // Wraps forward, so "mercury" at index 5 goes to (5 + 1) % 6 = 0, "earth".
               idx = (idx + 1) % planets.length;
               PacketDistributor.sendToServer(
                       new SetDebugDestinationPacket(menu.getBlockEntity().getBlockPos(), planets[idx]));
            }).bounds(x + 170, y + 35, 20, 20).build());

            // "Arm Drive" button
            addRenderableWidget(Button.builder(Component.literal("§cArm Drive"), btn ->
                    PacketDistributor.sendToServer(new DriveSettingsPacket()))
               .bounds(x + 60, y + 65, 80, 20).build());
        } else {
            // ── Space Atlas planet selection buttons ──────────────────────
            // Two-column layout.
            int bx      = x + 10;
            int by      = y + 25;
            int bw      = 85;
            int bh      = 18;
            int gap     = 5;
            // idx counts the buttons placed: idx % 2 picks the column and idx / 2 the row, so the
            // third planet (idx 2) sits at column 0, row 1, that is at (bx, by + 20).
            int idx     = 0;

            ItemStack starMap = this.menu.getStarMapStack();
            // The planet grid starts at y + 45 only when atlas content is present.
            if (DimensionalDriveBlockEntity.isSpaceAtlas(starMap)) {
                var content = starMap.get(NorthstarDataComponents.SPACE_ATLAS_CONTENT);
                if (content != null) {
                    by = y + 45;
                    // Button order follows the iteration order of the atlas content's key set.
                    for (var rl : content.planets().keySet()) {
                        // Only the path of the planet's id is sent, not its namespace; p is
                        // captured separately for each button's lambda.
                        String p = rl.getPath();
                        Component pName = DimensionalDriveBlockEntity.planetName(p);
                        addRenderableWidget(Button.builder(pName, btn ->
                                PacketDistributor.sendToServer(
                                        new SelectAtlasPlanetPacket(menu.getBlockEntity().getBlockPos(), p)))
                           .bounds(bx + (idx % 2) * (bw + gap), by + (idx / 2) * (bh + 2), bw, bh).build());
                        idx++;
                    }
                }
            }

            // ── "Arm Drive" Renderable Widget ─────────────────────────
            int aby  = y + 22;
            if (aby > y + 92) aby = y + 92;   // keep clear of inventory labels
            // The x offset of 100 lines up with the second planet column (bx + 85 + 5), above the
            // grid.
            addRenderableWidget(Button.builder(Component.literal("§cArm Drive"), btn ->
                    PacketDistributor.sendToServer(new DriveSettingsPacket()))
               .bounds(x + 100, aby, 80, 20).build());
        }
    }

    private void renderCustomBackground(GuiGraphics g, int x, int y, int width, int height) {
        // Colours are ARGB with full alpha.
        int colorBg    = 0xFFC6C6C6; // Vanilla grey panel
        int colorDark  = 0xFF373737; // Very dark grey (Bottom/Right)
        int colorLight = 0xFFFFFFFF; // Stark white highlight (Top/Left)

        // Center fill
        g.fill(x + 2, y + 2, x + width - 2, y + height - 2, colorBg);

        // Bold outer bevels (2px wide)
        g.fill(x + 2, y, x + width - 2, y + 2, colorLight);              // Top
        g.fill(x, y + 2, x + 2, y + height - 2, colorLight);             // Left
        g.fill(x + 2, y + height - 2, x + width - 2, y + height, colorDark); // Bottom
        g.fill(x + width - 2, y + 2, x + width, y + height - 2, colorDark);  // Right

        // Corner pixels (1px, inside the thick border)
        g.fill(x + 1, y + 1, x + 2, y + 2, colorLight);
        g.fill(x + width - 2, y + 1, x + width - 1, y + 2, colorLight);
        g.fill(x + 1, y + height - 2, x + 2, y + height - 1, colorDark);
        g.fill(x + width - 2, y + height - 2, x + width - 1, y + height - 1, colorDark);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        // Called from super.render, so the panel is drawn before the widgets and slots.
        int x = this.leftPos;
        int y = this.topPos;
        
        // Custom rendered background
        renderCustomBackground(g, x, y, this.imageWidth, this.imageHeight);

        // Inventory slot backgrounds (only for Space Atlas drive)
        boolean isDebug = this.menu.getBlockEntity() instanceof DebugDimensionalDriveBlockEntity;
        if (!isDebug) {
            // Draws the 3-by-9 inventory grid of 18-pixel cells, starting one pixel up and left of
            // (x + 19, y + 118); the hotbar row follows at y + 175. 0x88000000 is half-transparent
            // black.
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    int sx = x + 19 + col * 18 - 1;
                    int sy = y + 118 + row * 18 - 1;
                    g.fill(sx, sy, sx + 18, sy + 18, 0x88000000);
                }
            }
            for (int col = 0; col < 9; col++) {
                int sx = x + 19 + col * 18 - 1;
                int sy = y + 176 - 1;
                g.fill(sx, sy, sx + 18, sy + 18, 0x88000000);
            }
        }
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // The screen dimming is drawn first, then super.render draws the panel, widgets and slots
        // before the text below.
        this.renderBackground(g, mx, my, pt);
        super.render(g, mx, my, pt);
        if (this.menu.getBlockEntity() == null) return;
        int x = this.leftPos;
        int y = this.topPos;

        boolean isDebug = this.menu.getBlockEntity() instanceof DebugDimensionalDriveBlockEntity;

        // 1. Planet Indicator (Top, with background)
        String planet = this.menu.getBlockEntity().resolveDestination();
        // With no destination a grey placeholder is shown; otherwise the planet's name is shown in
        // that planet's colour.
        Component label = planet == null
                ? Component.translatable("gui.cnbridge.no_destination").withStyle(ChatFormatting.GRAY)
                : Component.translatable("gui.cnbridge.destination",
                        DimensionalDriveBlockEntity.planetName(planet))
                        .withStyle(DimensionalDriveBlockEntity.planetColor(planet));

        if (isDebug) {
            int lw = this.font.width(label);
            // Centred on the panel: a 60-pixel label gives x + (200 - 60) / 2 = x + 70.
            g.drawString(this.font, label, x + (this.imageWidth - lw) / 2, y + 40, 0xFFFFFF, true);
        } else {
            // Draw background for indicator
            int indicatorX = x + 23;
            int indicatorY = y + 41;
            // Dark 18-by-18 square spanning x + 22 to x + 40; the label text starts to its right
            // at x + 46.
            g.fill(indicatorX - 1, indicatorY - 1, indicatorX + 17, indicatorY + 17, 0x88000000);
            g.drawString(this.font, label, x + 46, y + 42, 0xFFFFFF, true);
        }

        // 2. Feedback message below top label
        if (feedback != null && System.currentTimeMillis() < feedbackUntil) {
            // The message wraps at 180 pixels, with each line placed 10 pixels below the last.
            List<FormattedCharSequence> lines = this.font.split(feedback, 180);
            int ly = isDebug ? y + 55 : y + 70;
            // For the atlas layout the start of y + 70 is always raised to y + 90.
            if (!isDebug && ly < y + 90) ly = y + 90;
            for (FormattedCharSequence line : lines) {
                g.drawString(this.font, line, x + 10, ly, 0xFFFFFF, true);
                ly += 10;
            }
        }

        // Drawn last so the tooltip sits above everything else.
        renderTooltip(g, mx, my);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        // Coordinates here are relative to the panel. Only the inventory title is drawn, in light
        // grey without shadow; the screen title is not drawn.
        g.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFFDDDDDD, false);
    }
}
