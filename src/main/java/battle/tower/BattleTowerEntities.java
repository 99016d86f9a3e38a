package battle.tower;

import battle.tower.entity.BattleTowerTrainerEntity;
import battle.tower.neoforge.BattleTowerNeoForge;
import battle.tower.platform.RegistryHelper;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

/**
 * Registers the trainer entity type and its attributes.
 */
public class BattleTowerEntities {

    /**
     * Player-sized (0.6 x 1.8), so the player model fits its box.
     */
    public static final Supplier<EntityType<BattleTowerTrainerEntity>> BATTLE_TOWER_TRAINER = RegistryHelper.registerEntity(
            "battle_tower_trainer",
            () -> EntityType.Builder.<BattleTowerTrainerEntity>of(BattleTowerTrainerEntity::new, MobCategory.MISC)
                    .sized(0.6f, 1.8f)
                    .build("battle_tower_trainer")
    );

    /**
     * A living entity type without attributes is refused by the game, so they are registered on
     * the mod bus.
     */
    public static void init() {
        BattleTowerNeoForge.getModEventBus().addListener(BattleTowerEntities::registerAttributes);
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // Plain default mob attributes; none are customised.
        event.put(BATTLE_TOWER_TRAINER.get(), Mob.createMobAttributes().build());
    }
}
