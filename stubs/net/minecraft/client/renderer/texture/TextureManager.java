// Stand-in for Minecraft (net.minecraft.client.renderer.texture.TextureManager): textures are registered by location (nothing reads them back, so none are kept).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public void register(ResourceLocation path, DynamicTexture texture) {
    }
}
