package battle.tower.client.renderer;

import battle.tower.data.SkinManager;
import battle.tower.entity.BattleTowerTrainerEntity;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the trainer with the player model (wide arms).
 */
public class BattleTowerTrainerRenderer extends LivingEntityRenderer<BattleTowerTrainerEntity, PlayerModel<BattleTowerTrainerEntity>> {

    public BattleTowerTrainerRenderer(EntityRendererProvider.Context context) {
        // false selects the wide-arm model; 0.5 is the shadow radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
    }

    /**
     * A named skin from SkinManager; for the random skin one of SkinManager's skins picked from the
     * entity UUID, so it stays the same every frame. Otherwise the owner's skin, else the default.
     */
    @Override
    public ResourceLocation getTextureLocation(BattleTowerTrainerEntity entity) {
        String skin = entity.getCustomSkin();
        if (BattleTowerTrainerEntity.RANDOM_SKIN.equals(skin)) {
            List<ResourceLocation> skins = SkinManager.getAllSkins();
            if (!skins.isEmpty()) {
                // floorMod keeps the index non-negative for negative hash codes: a hash of -7 with
                // 5 skins gives 2. The pick only stays put while the skin list and its order do
                // not change.
                return skins.get(Math.floorMod(entity.getUUID().hashCode(), skins.size()));
            }
        } else {
            // SkinManager lowercases the name; an unknown name falls through to the owner's skin.
            ResourceLocation named = SkinManager.getSkin(skin);
            if (named != null) {
                return named;
            }
        }

        Property textures = entity.getOwnerTextureProperty();
        if (textures != null) {
            // A throwaway profile carrying only the owner's textures property, under the trainer's
            // own UUID.
            GameProfile profile = new GameProfile(entity.getUUID(), "battle_tower_trainer");
            profile.getProperties().put("textures", textures);
            return Minecraft.getInstance().getSkinManager().getInsecureSkin(profile).texture();
        }
        return DefaultPlayerSkin.getDefaultTexture();
    }
}
