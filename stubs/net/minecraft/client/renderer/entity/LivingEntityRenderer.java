// Stand-in for Minecraft (net.minecraft.client.renderer.entity.LivingEntityRenderer): a renderer drawing a living entity with a model.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T> {
    protected M model;

    /**
     * shadowRadius is ignored here; the real renderer keeps it.
     */
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }
}
