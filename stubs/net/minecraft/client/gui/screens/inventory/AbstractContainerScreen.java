// Stand-in for Minecraft's container screen: centred panel, widgets, labels and the tick.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected final Font font = new Font();
    protected int width, height, leftPos, topPos;
    protected int imageWidth = 176, imageHeight = 166, inventoryLabelX = 8, inventoryLabelY = 72;
    private final List<Button> renderables = new ArrayList<>();

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        this.menu = menu;
        // The title argument is dropped; Minecraft's screen keeps it as its title.
        this.playerInventoryTitle = inventory.getDisplayName();
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected void rebuildWidgets() {
        renderables.clear();
        init();
    }

    protected <W extends Button> W addRenderableWidget(W widget) {
        renderables.add(widget);
        return widget;
    }

    public List<Button> children() { return renderables; }

    public void tick() { containerTick(); }

    protected void containerTick() {
    }

    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0x80101010);
        renderBg(g, partialTick, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /**
     * Slots, items and tooltips are not drawn here, unlike Minecraft's container screen.
     */
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        renderables.forEach(b -> b.render(g, font));
        g.translate(leftPos, topPos);
        renderLabels(g, mouseX, mouseY);
        g.translate(-leftPos, -topPos);
    }

    /**
     * Empty here; Minecraft's default draws the title and the inventory label.
     */
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
    }

    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
    }
}
