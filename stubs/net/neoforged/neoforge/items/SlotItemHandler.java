// Stand-in for NeoForge's menu slot over an item handler: the handler's rules decide what it takes.
package net.neoforged.neoforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final ItemStackHandler handler;
    private final int index;

    public SlotItemHandler(ItemStackHandler handler, int index, int x, int y) {
        super(null, index, x, y);
        this.handler = handler;
        this.index = index;
    }

    /**
     * Lets an empty stack through to the handler; NeoForge's slot rejects any empty stack first.
     */
    @Override public boolean mayPlace(ItemStack stack) { return handler.isItemValid(index, stack); }
    @Override public int getMaxStackSize(ItemStack stack) { return handler.getSlotLimit(index); }
    @Override public ItemStack getItem() { return handler.getStackInSlot(index); }
    @Override public void set(ItemStack stack) { handler.setStackInSlot(index, stack); }
    @Override public ItemStack remove(int amount) { return handler.extractItem(index, amount, false); }
}
