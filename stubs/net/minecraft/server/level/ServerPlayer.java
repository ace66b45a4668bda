// Stand-in for a Minecraft server player, with the singleplayer client's side of menus and messages.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final List<Component> shownMessages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /**
     * Only records the message here; Minecraft sends it to the client.
     */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) { shownMessages.add(message); }

    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // The id keeps counting up here; Minecraft wraps it from 100 back to 1.
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        AbstractContainerMenu clientMenu = containerMenu.getType().create(containerCounter, getInventory(), buf);
        Minecraft.getInstance().player = this;
        Minecraft.getInstance().setScreen(MenuScreens.create(containerMenu.getType(), clientMenu, getInventory(), provider.getDisplayName()));
    }

    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ((ServerLevel) level).removeEntity(this);
        target.addFreshEntity(this);
        moveTo(x, y, z, yRot, xRot);
    }
}
