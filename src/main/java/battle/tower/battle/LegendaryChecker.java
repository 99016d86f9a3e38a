package battle.tower.battle;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Set;

/**
 * Restricted species are those Cobblemon labels legendary, mythical or ultra beast.
 */
public class LegendaryChecker {

    public static boolean isRestricted(Pokemon pokemon) {
        return getRestrictionReason(pokemon) != null;
    }

    /**
     * "Legendary", "Mythical" or "Ultra Beast"; null for an unrestricted Pokemon.
     */
    public static String getRestrictionReason(Pokemon pokemon) {
        return getRestrictionReason(pokemon.getSpecies());
    }

    public static String getRestrictionReason(Species species) {
        // Checked in this order, so a species carrying several labels reports legendary before
        // mythical before ultra beast.
        Set<String> labels = species.getLabels();
        if (labels.contains("legendary")) {
            return "Legendary";
        }
        if (labels.contains("mythical")) {
            return "Mythical";
        }
        if (labels.contains("ultra_beast")) {
            return "Ultra Beast";
        }
        return null;
    }
}
