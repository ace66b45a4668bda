// Stand-in for NeoForge's item handler: slots with insert rules, change callbacks and saving.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler {
    protected final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack current = stacks[slot];
        if (simulate) return current.copy().split(amount);
        ItemStack taken = current.split(amount);
        if (!taken.isEmpty()) setStackInSlot(slot, current.isEmpty() ? ItemStack.EMPTY : current);
        return taken;
    }

    public boolean isItemValid(int slot, ItemStack stack) { return true; }

    public int getSlotLimit(int slot) { return 99; }

    protected void onContentsChanged(int slot) {
    }

    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].isEmpty()) continue;
            CompoundTag item = stacks[i].save(registries);
            item.putInt("Slot", i);
            items.add(item);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        return tag;
    }

    /**
     * Keeps the current array length and sets any Slot index without a range check; NeoForge
     * resizes to a saved Size entry, which serializeNBT here never writes, and skips out-of-range
     * slots.
     */
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        Arrays.fill(stacks, ItemStack.EMPTY);
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.getCompound(i);
            stacks[item.getInt("Slot")] = ItemStack.parseOptional(registries, item);
        }
    }
}
