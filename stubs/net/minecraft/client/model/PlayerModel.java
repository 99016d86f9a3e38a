// Stand-in for Minecraft (net.minecraft.client.model.PlayerModel): the player-shaped model built from a baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    public PlayerModel(ModelPart root, boolean slim) {
        // Only head and body must exist here; the real model needs more parts.
        root.getChild("head");
        root.getChild("body");
    }
}
