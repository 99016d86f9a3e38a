// Stand-in for Minecraft (net.minecraft.world.entity.EntityType): a registered kind of entity (the mod constructs its
// entities itself, so factory, category and size are accepted and not kept).
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = vanilla("zombie");
    public static final EntityType<Player> PLAYER = vanilla("player");
    public static final EntityType<ItemEntity> ITEM = vanilla("item");

    private static <T extends Entity> EntityType<T> vanilla(String name) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", name), new EntityType<T>());
    }

    /** entity.namespace.path of the registered id. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>();
        }

        public Builder<T> sized(float width, float height) {
            return this;
        }

        /**
         * The id is ignored here, unlike the game, which uses it to look up the type's data fixer
         * schema.
         */
        public EntityType<T> build(String id) {
            return new EntityType<>();
        }
    }
}
