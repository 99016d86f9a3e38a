// Stand-in for Minecraft (net.minecraft.client.renderer.entity.EntityRendererProvider): makes an entity renderer; its context bakes model layers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        /**
         * Only the player layer is known here, and it lacks Minecraft's sleeve, pants, ear and
         * cloak parts.
         */
        private static final Map<ModelLayerLocation, List<String>> LAYERS = Map.of(ModelLayers.PLAYER,
                List.of("head", "hat", "body", "jacket", "right_arm", "left_arm", "right_leg", "left_leg"));

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            List<String> parts = LAYERS.get(layer);
            if (parts == null) {
                throw new IllegalArgumentException("No model for layer " + layer);
            }
            Map<String, ModelPart> children = new HashMap<>();
            parts.forEach(name -> children.put(name, new ModelPart(Map.of())));
            return new ModelPart(children);
        }
    }
}
