// Stand-in for Minecraft (net.minecraft.world.entity.player.Inventory): the 36 main slots, stacks of up to 64.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    /** Fills matching stacks, then empty slots; what does not fit stays in the given stack, and false is returned. */
    public boolean add(ItemStack stack) {
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && slot.getItem() == stack.getItem()) {
                // Always 64 here; the game uses each item's own limit.
                int moved = Math.min(stack.getCount(), ItemStack.MAX_STACK_SIZE - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.split(ItemStack.MAX_STACK_SIZE));
            }
        }
        return stack.isEmpty();
    }
}
