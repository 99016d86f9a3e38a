// Stand-in for Minecraft (net.minecraft.client.renderer.texture.TextureManager): keeps registered textures by location (null when none).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void register(ResourceLocation path, DynamicTexture texture) {
        textures.put(path, texture);
    }

    public DynamicTexture getTexture(ResourceLocation path) {
        // Null when unregistered; real Minecraft loads the texture from resources instead.
        return textures.get(path);
    }
}
