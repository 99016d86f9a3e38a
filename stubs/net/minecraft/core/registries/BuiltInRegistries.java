// Stand-in for Minecraft (net.minecraft.core.registries.BuiltInRegistries): the game's registries.
// ITEM: any id under minecraft: or cobblemon: (mods the host has) resolves to an Item created on first lookup.
package net.minecraft.core.registries;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    private static final Set<String> HOST_NAMESPACES = Set.of("minecraft", "cobblemon");

    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>() {
        @Override
        public Item get(ResourceLocation id) {
            Item item = super.get(id);
            // Unknown ids outside these namespaces give null here, where Minecraft's item registry
            // returns air.
            if (item == null && HOST_NAMESPACES.contains(id.getNamespace())) {
                item = Registry.register(this, id, new Item(new Item.Properties()));
            }
            return item;
        }
    };
}
