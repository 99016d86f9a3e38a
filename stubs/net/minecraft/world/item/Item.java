// Stand-in for Minecraft (net.minecraft.world.item.Item): an item type (identified by its registry id).
package net.minecraft.world.item;

public class Item {
    public Item(Properties properties) {
    }

    public static class Properties {
    }
}
