// Stand-in for Minecraft (net.minecraft.client.resources.SkinManager): reads a profile's skin URL from its base64
// "textures" property; the texture location is minecraft:skins/<sha1 of the URL> (nothing is downloaded).
package net.minecraft.client.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public PlayerSkin getInsecureSkin(GameProfile profile) {
        for (Property property : profile.getProperties().get("textures")) {
            String json = new String(Base64.getDecoder().decode(property.value()), StandardCharsets.UTF_8);
            JsonObject skin = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures").getAsJsonObject("SKIN");
            if (skin != null) {
                return new PlayerSkin(ResourceLocation.fromNamespaceAndPath("minecraft", "skins/" + sha1(skin.get("url").getAsString())));
            }
        }
        // Without a SKIN entry this always gives Steve, while Minecraft picks a default skin from
        // the profile's UUID.
        return new PlayerSkin(DefaultPlayerSkin.getDefaultTexture());
    }

    private static String sha1(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
