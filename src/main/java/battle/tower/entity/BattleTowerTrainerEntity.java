package battle.tower.entity;

import com.mojang.authlib.properties.Property;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The visible opponent standing next to the tower. It has no AI and never moves; skin and the
 * owner's texture property live in synced entity data so the client renderer can read them.
 */
public class BattleTowerTrainerEntity extends Mob {

    /**
     * Initial value of CUSTOM_SKIN until setCustomSkin stores a skin name. The client renderer
     * reads it from the synced data.
     */
    public static final String RANDOM_SKIN = "__random__";

    private static final EntityDataAccessor<String> CUSTOM_SKIN =
            SynchedEntityData.defineId(BattleTowerTrainerEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String> OWNER_TEXTURE_VALUE =
            SynchedEntityData.defineId(BattleTowerTrainerEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String> OWNER_TEXTURE_SIGNATURE =
            SynchedEntityData.defineId(BattleTowerTrainerEntity.class, EntityDataSerializers.STRING);

    public BattleTowerTrainerEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        // With AI off no goals run, so the trainer stays where it was placed and keeps the yaw set
        // through setEntityYaw.
        setNoAi(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every accessor needs a default here before get or set can use it. The empty strings mean
        // no owner texture has been cached yet.
        builder.define(CUSTOM_SKIN, RANDOM_SKIN);
        builder.define(OWNER_TEXTURE_VALUE, "");
        builder.define(OWNER_TEXTURE_SIGNATURE, "");
    }

    public void setTrainerName(String name) {
        setCustomName(Component.literal(name));
        setCustomNameVisible(true);
    }

    /**
     * Turns body, head and look to the same yaw.
     */
    public void setEntityYaw(float yaw) {
        // Setting only one of the three angles would leave the head or body facing the old
        // direction.
        setYRot(yaw);
        setYHeadRot(yaw);
        setYBodyRot(yaw);
    }

    /**
     * Keeps the first "textures" property of the player's profile (the skin of the player who
     * started the battle).
     */
    public void cacheOwnerTextureProperty(Player player) {
        // Only the first element is used. A profile with no "textures" property writes nothing,
        // and any earlier cached values stay.
        for (Property property : player.getGameProfile().getProperties().get("textures")) {
            entityData.set(OWNER_TEXTURE_VALUE, property.value());
            // A missing signature is stored as "" and turned back into null when read.
            entityData.set(OWNER_TEXTURE_SIGNATURE, property.signature() == null ? "" : property.signature());
            return;
        }
    }

    /**
     * The owner's textures property, or null when none was cached.
     */
    public Property getOwnerTextureProperty() {
        String value = entityData.get(OWNER_TEXTURE_VALUE);
        if (value.isEmpty()) {
            return null;
        }
        String signature = entityData.get(OWNER_TEXTURE_SIGNATURE);
        // An empty signature becomes null again, so an unsigned property keeps no signature.
        return new Property("textures", value, signature.isEmpty() ? null : signature);
    }

    /**
     * A skin name from SkinManager, or RANDOM_SKIN.
     */
    public void setCustomSkin(String skin) {
        entityData.set(CUSTOM_SKIN, skin);
    }

    public String getCustomSkin() {
        return entityData.get(CUSTOM_SKIN);
    }
}
