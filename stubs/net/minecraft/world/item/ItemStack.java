// Stand-in for Minecraft (net.minecraft.world.item.ItemStack): a count of one item; EMPTY has none.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemStack {
    public static final int MAX_STACK_SIZE = 64;
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public void grow(int n) {
        count += n;
    }

    public void shrink(int n) {
        count -= n;
    }

    public ItemStack copyWithCount(int count) {
        // An empty stack still gives a new stack here; the game returns EMPTY.
        return new ItemStack(item, count);
    }

    /** Takes up to n off this stack into a new one. */
    public ItemStack split(int n) {
        int taken = Math.min(n, count);
        count -= taken;
        return new ItemStack(item, taken);
    }

    /** "count namespace:path", as the game prints it. */
    @Override
    public String toString() {
        return count + " " + (item == null ? "minecraft:air" : BuiltInRegistries.ITEM.getKey(item));
    }
}
