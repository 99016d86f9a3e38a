// Stand-in for Minecraft (net.minecraft.client.resources.DefaultPlayerSkin): the default (Steve) skin texture.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png");

    public static ResourceLocation getDefaultTexture() {
        return STEVE;
    }
}
