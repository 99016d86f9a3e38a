/*
 * Describes the items the shop offers and finds one by its string id. Each record pairs a lookup
 * id and a display name with a bpCost, the ResourceLocation of the item to hand out, and a
 * quantity. The fixed SHOP_ITEMS table holds the built-in entries, and getById searches that table
 * before the entries returned by ShopConfig.getCustomItems(). Because the search stops at the
 * first match, a built-in entry hides any custom entry that uses the same id, and an id that
 * matches nothing gives null.
 */
package battle.tower.data;

import net.minecraft.resources.ResourceLocation;

/**
 * The record adds no checks, so any cost or quantity, including zero or negative values, is stored
 * as given. The id is the key that getById compares with case-sensitive equals. It need not match
 * the path of itemId: "gracidea" maps to gracidea_flower and "meteorite" maps to deoxys_meteorite.
 * Record equality compares all five components, so two entries with the same id but different
 * costs are not equal.
 */
public record ShopItem(String id, String displayName, int bpCost, ResourceLocation itemId, int quantity) {

    /**
     * Entries are grouped only by the category comments, and getById returns the first entry whose
     * id matches, so order within the table matters only if ids repeat. Every itemId here uses one
     * of two namespaces, "cobblemon" or "mega_showdown". Building a ResourceLocation only forms
     * the identifier. Nothing in this table checks that such an item is registered. Costs run from
     * 1 (exp_candy_xs, cherish_ball, zygarde_cell) up to 30 (master_ball, ancient_origin_ball).
     * Every quantity is 1 except zygarde_cell, which pairs quantity 5 with bpCost 1, and its
     * display name carries the x5.
     */
    public static final ShopItem[] SHOP_ITEMS = {
        // Consumable Items
        new ShopItem("booster_energy", "Booster Energy", 10, ResourceLocation.fromNamespaceAndPath("mega_showdown", "booster_energy"), 1),
        new ShopItem("ability_patch", "Ability Patch", 10, ResourceLocation.fromNamespaceAndPath("cobblemon", "ability_patch"), 1),
        new ShopItem("rare_candy", "Rare Candy", 5, ResourceLocation.fromNamespaceAndPath("cobblemon", "rare_candy"), 1),
        new ShopItem("exp_candy_xs", "Exp Candy XS", 1, ResourceLocation.fromNamespaceAndPath("cobblemon", "exp_candy_xs"), 1),
        new ShopItem("exp_candy_s", "Exp Candy S", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "exp_candy_s"), 1),
        new ShopItem("exp_candy_m", "Exp Candy M", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "exp_candy_m"), 1),
        new ShopItem("exp_candy_l", "Exp Candy L", 4, ResourceLocation.fromNamespaceAndPath("cobblemon", "exp_candy_l"), 1),
        new ShopItem("exp_candy_xl", "Exp Candy XL", 5, ResourceLocation.fromNamespaceAndPath("cobblemon", "exp_candy_xl"), 1),
        new ShopItem("health_candy", "Health Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "health_candy"), 1),

        // Mighty Candy
        new ShopItem("mighty_candy", "Mighty Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "mighty_candy"), 1),
        new ShopItem("tough_candy", "Tough Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "tough_candy"), 1),
        new ShopItem("smart_candy", "Smart Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "smart_candy"), 1),
        new ShopItem("courage_candy", "Courage Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "courage_candy"), 1),
        new ShopItem("quick_candy", "Quick Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "quick_candy"), 1),
        new ShopItem("sickly_candy", "Sickly Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "sickly_candy"), 1),
        new ShopItem("weak_candy", "Weak Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "weak_candy"), 1),
        new ShopItem("brittle_candy", "Brittle Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "brittle_candy"), 1),
        new ShopItem("numb_candy", "Numb Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "numb_candy"), 1),
    new ShopItem("coward_candy", "Coward Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "coward_candy"), 1),
    new ShopItem("slow_candy", "Slow Candy", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "slow_candy"), 1),

        // Misc Items
        new ShopItem("pp_max", "PP Max", 5, ResourceLocation.fromNamespaceAndPath("cobblemon", "pp_max"), 1),
        new ShopItem("protein", "Protein", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "protein"), 1),
        new ShopItem("iron", "Iron", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "iron"), 1),
        new ShopItem("calcium", "Calcium", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "calcium"), 1),
        new ShopItem("zinc", "Zinc", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "zinc"), 1),
        new ShopItem("carbos", "Carbos", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "carbos"), 1),
        new ShopItem("hp_up", "HP Up", 2, ResourceLocation.fromNamespaceAndPath("cobblemon", "hp_up"), 1),

        // Berry
        new ShopItem("pomeg_berry", "Pomeg Berry", 10, ResourceLocation.fromNamespaceAndPath("cobblemon", "pomeg_berry"), 1),
        new ShopItem("kelpsy_berry", "Kelpsy Berry", 10, ResourceLocation.fromNamespaceAndPath("cobblemon", "kelpsy_berry"), 1),
        new ShopItem("qualot_berry", "Qualot Berry", 10, ResourceLocation.fromNamespaceAndPath("cobblemon", "qualot_berry"), 1),
        new ShopItem("hondew_berry", "Hondew Berry", 10, ResourceLocation.fromNamespaceAndPath("cobblemon", "hondew_berry"), 1),
        new ShopItem("grepa_berry", "Grepa Berry", 10, ResourceLocation.fromNamespaceAndPath("cobblemon", "grepa_berry"), 1),
        new ShopItem("tamato_berry", "Tamato Berry", 10, ResourceLocation.fromNamespaceAndPath("cobblemon", "tamato_berry"), 1),

        // Held Items
        new ShopItem("mega_stone", "Mega Stone", 15, ResourceLocation.fromNamespaceAndPath("mega_showdown", "mega_stone"), 1),
        new ShopItem("blank_z", "Blank Z-Crystal", 10, ResourceLocation.fromNamespaceAndPath("mega_showdown", "blank_z"), 1),
        new ShopItem("max_mushroom", "Max Mushroom", 10, ResourceLocation.fromNamespaceAndPath("mega_showdown", "max_mushroom"), 1),

        // Gems
        new ShopItem("normal_gem", "Normal Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "normal_gem"), 1),
        new ShopItem("fire_gem", "Fire Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "fire_gem"), 1),
        new ShopItem("water_gem", "Water Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "water_gem"), 1),
        new ShopItem("grass_gem", "Grass Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "grass_gem"), 1),
        new ShopItem("electric_gem", "Electric Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "electric_gem"), 1),
        new ShopItem("ice_gem", "Ice Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "ice_gem"), 1),
        new ShopItem("fighting_gem", "Fighting Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "fighting_gem"), 1),
        new ShopItem("poison_gem", "Poison Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "poison_gem"), 1),
        new ShopItem("ground_gem", "Ground Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "ground_gem"), 1),
        new ShopItem("flying_gem", "Flying Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "flying_gem"), 1),
        new ShopItem("psychic_gem", "Psychic Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "psychic_gem"), 1),
        new ShopItem("bug_gem", "Bug Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "bug_gem"), 1),
        new ShopItem("rock_gem", "Rock Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "rock_gem"), 1),
        new ShopItem("ghost_gem", "Ghost Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "ghost_gem"), 1),
        new ShopItem("dragon_gem", "Dragon Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "dragon_gem"), 1),
        new ShopItem("dark_gem", "Dark Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "dark_gem"), 1),
        new ShopItem("steel_gem", "Steel Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "steel_gem"), 1),
        new ShopItem("fairy_gem", "Fairy Gem", 3, ResourceLocation.fromNamespaceAndPath("cobblemon", "fairy_gem"), 1),

        // Key Items
        new ShopItem("blue_orb", "Blue Orb", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "blue_orb"), 1),
        new ShopItem("red_orb", "Red Orb", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "red_orb"), 1),
        new ShopItem("griseous_orb", "Griseous Orb", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "griseous_orb"), 1),
        new ShopItem("lustrous_globe", "Lustrous Globe", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "lustrous_globe"), 1),
        new ShopItem("adamant_crystal", "Adamant Crystal", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "adamant_crystal"), 1),
        new ShopItem("prison_bottle", "Prison Bottle", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "prison_bottle"), 1),
        new ShopItem("gracidea", "Gracidea Flower", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "gracidea_flower"), 1),
        new ShopItem("reveal_glass", "Reveal Glass", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "reveal_glass"), 1),
        new ShopItem("rusted_sword", "Rusted Sword", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "rusted_sword"), 1),
        new ShopItem("rusted_shield", "Rusted Shield", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "rusted_shield"), 1),
        new ShopItem("legend_plate", "Legend Plate", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "legend_plate"), 1),
        new ShopItem("scroll_of_waters", "Scroll of Waters", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "scroll_of_waters"), 1),
        new ShopItem("scroll_of_darkness", "Scroll of Darkness", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "scroll_of_darkness"), 1),
        new ShopItem("meteorite", "Deoxys Meteorite", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "deoxys_meteorite"), 1),
        new ShopItem("cornerstone_mask", "Cornerstone Mask", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "cornerstone_mask"), 1),
        new ShopItem("wellspring_mask", "Wellspring Mask", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "wellspring_mask"), 1),
    new ShopItem("hearthflame_mask", "Hearthflame Mask", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "hearthflame_mask"), 1),

    // Budget armor items
    new ShopItem("auspicious_armor", "Auspicious Armor", 4, ResourceLocation.fromNamespaceAndPath("cobblemon", "auspicious_armor"), 1),
    new ShopItem("malicious_armor", "Malicious Armor", 4, ResourceLocation.fromNamespaceAndPath("cobblemon", "malicious_armor"), 1),
    new ShopItem("shell_helmet", "Shell Helmet", 5, ResourceLocation.fromNamespaceAndPath("cobblemon", "shell_helmet"), 1),

    // Misc crafting items
    new ShopItem("metal_alloy", "Metal Alloy", 5, ResourceLocation.fromNamespaceAndPath("cobblemon", "metal_alloy"), 1),

        // Zygarde cells / Form change materials
        new ShopItem("zygarde_cell", "Zygarde Cell x5", 1, ResourceLocation.fromNamespaceAndPath("mega_showdown", "zygarde_cell"), 5),
        new ShopItem("zygarde_core", "Zygarde Core", 5, ResourceLocation.fromNamespaceAndPath("mega_showdown", "zygarde_core"), 1),

        // Poké Balls
        new ShopItem("master_ball", "Master Ball", 30, ResourceLocation.fromNamespaceAndPath("cobblemon", "master_ball"), 1),
        new ShopItem("ancient_origin_ball", "Ancient Origin Ball", 30, ResourceLocation.fromNamespaceAndPath("cobblemon", "ancient_origin_ball"), 1),
        new ShopItem("cherish_ball", "Cherish Ball", 1, ResourceLocation.fromNamespaceAndPath("cobblemon", "cherish_ball"), 1),

        // Treasure Loot
        new ShopItem("relic_coin_sack", "Relic Coin Sack", 9, ResourceLocation.fromNamespaceAndPath("cobblemon", "relic_coin_sack"), 1),

        // Star-related
        new ShopItem("star_core", "Star Core", 20, ResourceLocation.fromNamespaceAndPath("mega_showdown", "star_core"), 1),
    };

    /**
     * Lookup is a linear scan over both sources, so it costs one equals call per entry until a
     * match is found. The id is only ever the argument of equals, so a null id matches nothing and
     * falls through to a null result. ShopConfig.getCustomItems() is called anew on each lookup
     * that misses the built-in table, so the result follows whatever that method returns at that
     * moment rather than a cached copy.
     */
    public static ShopItem getById(String id) {
        // Built-in entries are checked first. For example, getById("rare_candy") returns the Rare
        // Candy entry with bpCost 5 and quantity 1 without reaching the custom list.
        for (ShopItem item : SHOP_ITEMS) {
            // Matching uses the record's id, not the itemId path, so getById("gracidea") finds the
            // Gracidea Flower entry while getById("gracidea_flower") misses the built-in table and
            // moves on to the custom items.
            if (item.id().equals(id)) return item;
        }
        // Check custom items from config
        for (ShopItem item : ShopConfig.getCustomItems()) {
            // This loop runs only when no built-in id matched. A custom entry that reuses a
            // built-in id such as "master_ball" therefore never comes back from this method, while
            // a custom entry with a new id is found here.
            if (item.id().equals(id)) return item;
        }
        // Null means neither source had the id, so callers must check for it before reading
        // fields. Since matching is case-sensitive, getById("Rare_Candy") also ends here even
        // though "rare_candy" exists.
        return null;
    }
}
