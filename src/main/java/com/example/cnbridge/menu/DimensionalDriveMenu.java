package com.example.cnbridge.menu;

import com.example.cnbridge.block.entity.DebugDimensionalDriveBlockEntity;
import com.example.cnbridge.block.entity.DimensionalDriveBlockEntity;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The navigator: the drive's Space Atlas slot and the player's inventory, where the screen draws
 * them. The debug drive's navigator has no slots.
 */
public class DimensionalDriveMenu extends AbstractContainerMenu {
    private final DimensionalDriveBlockEntity blockEntity;

    /** Client side: the drive is found at the position the server wrote; it may be null. */
    public DimensionalDriveMenu(int id, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        this(id, inventory, inventory.player.level().getBlockEntity(extraData.readBlockPos())
                instanceof DimensionalDriveBlockEntity drive ? drive : null);
    }

    public DimensionalDriveMenu(int id, Inventory inventory, DimensionalDriveBlockEntity blockEntity) {
        super(CNBridgeMenuTypes.DIMENSIONAL_DRIVE.get(), id);
        this.blockEntity = blockEntity;
        if (blockEntity instanceof DebugDimensionalDriveBlockEntity) return;
        if (blockEntity != null) {
            addSlot(new SlotItemHandler(blockEntity.getStarMapHandler(), 0, 23, 41));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, 9 + row * 9 + col, 19 + col * 18, 118 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 19 + col * 18, 176));
        }
    }

    public DimensionalDriveBlockEntity getBlockEntity() { return blockEntity; }

    /** The atlas in the drive's slot, or EMPTY when there is no drive. */
    public ItemStack getStarMapStack() {
        return blockEntity == null ? ItemStack.EMPTY : blockEntity.getStarMapHandler().getStackInSlot(0);
    }
}
