// Stand-in for Minecraft (net.minecraft.world.entity.Mob): a living entity whose AI may be switched off (accepted and not kept).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return new AttributeSupplier.Builder();
    }

    public void setNoAi(boolean noAi) {
    }
}
