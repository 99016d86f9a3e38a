// Stand-in for Minecraft (net.minecraft.world.entity.ai.attributes.DefaultAttributes): which living types have attributes.
// SUPPLIERS is public here so NeoForge's EntityAttributeCreationEvent can fill it; vanilla zombie and player come pre-registered.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class DefaultAttributes {
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityType.ZOMBIE, Mob.createMobAttributes().build(),
            EntityType.PLAYER, Mob.createMobAttributes().build()));
}
