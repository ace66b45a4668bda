// Stand-in for Minecraft's menu slot: where it sits, and what a player's click puts in or takes out.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;
    public final int x, y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public boolean mayPlace(ItemStack stack) { return true; }
    public int getMaxStackSize(ItemStack stack) { return 64; }
    public ItemStack getItem() { return container.getItem(slot); }
    public void set(ItemStack stack) { container.setItem(slot, stack); }

    public ItemStack remove(int amount) {
        ItemStack taken = getItem().split(amount);
        set(getItem());
        return taken;
    }

    public ItemStack safeInsert(ItemStack stack) {
        // An occupied slot takes nothing here; Minecraft tops it up when item and components
        // match.
        if (stack.isEmpty() || !mayPlace(stack) || !getItem().isEmpty()) return stack;
        set(stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
        return stack;
    }
}
