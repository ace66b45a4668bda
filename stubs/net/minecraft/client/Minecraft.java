// Stand-in for the Minecraft client: its player and the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int GUI_WIDTH = 240, GUI_HEIGHT = 210;

    public ServerPlayer player;
    public AbstractContainerScreen<?> screen;

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * Passing null throws here, while Minecraft's setScreen accepts null to close the screen.
     */
    public void setScreen(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        screen.init(GUI_WIDTH, GUI_HEIGHT);
    }
}
