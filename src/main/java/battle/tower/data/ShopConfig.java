/*
 * Keeps the BP shop's item list in static state shared across the process: custom items parsed
 * from a JSON config, a set of disabled default ids, and a flag that suppresses every default. On
 * the server, load rebuilds that state from the config file, writing a commented template first if
 * none exists. getAllShopItems then merges the enabled entries of ShopItem.SHOP_ITEMS with the
 * custom ones. On the client, setShopItems overwrites the custom list with the server's items and
 * turns defaults off, so getAllShopItems returns exactly what was received.
 */
package battle.tower.data;

import battle.tower.BattleTower;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public class ShopConfig {
    
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "bp_shop_items.json";
    
    /**
     * Custom items in file order; load clears and refills this list, and setShopItems replaces it
     * on the client.
     */
    private static List<ShopItem> customItems = new ArrayList<>();
    /**
     * These ids are checked only against ShopItem.SHOP_ITEMS entries; custom items are never
     * filtered by this set.
     */
    private static Set<String> disabledDefaultItems = new HashSet<>();
    private static boolean useOnlyCustomItems = false;
    
    /**
     * Load the shop configuration from file
     */
    public static void load(MinecraftServer server) {
        // Resetting all three fields first makes load repeatable, so a reload never stacks items
        // from an earlier run.
        customItems.clear();
        disabledDefaultItems.clear();
        useOnlyCustomItems = false;
        
        // The file is config/cobblemon_battle_tower/bp_shop_items.json under the server directory.
        Path configPath = server.getServerDirectory()
            .resolve("config")
            .resolve("cobblemon_battle_tower");
        
        File configDir = configPath.toFile();
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        
        File configFile = new File(configDir, CONFIG_FILE);
        
        // A missing file is replaced by the template and then read like any other config; its
        // custom_items array is empty and nothing is disabled, so a fresh setup shows only the
        // defaults.
        if (!configFile.exists()) {
            createDefaultConfig(configFile);
            BattleTower.LOGGER.info("Created default BP shop config at: {}", configFile.getAbsolutePath());
        }
        
        try (FileReader reader = new FileReader(configFile)) {
            // Only use_only_custom_items, disabled_default_items and custom_items are read; the
            // underscore-prefixed template keys are ignored.
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            
            // Gson returns null for an empty file, which leaves the reset defaults in place.
            if (root != null) {
                // Check if we should use only custom items
                if (root.has("use_only_custom_items")) {
                    useOnlyCustomItems = root.get("use_only_custom_items").getAsBoolean();
                    if (useOnlyCustomItems) {
                        BattleTower.LOGGER.info("Using ONLY custom items - all default items disabled");
                    }
                }
                
                // Load disabled default items
                if (root.has("disabled_default_items")) {
                    // A value here that is not an array throws to the outer catch, so no custom
                    // items load after it.
                    JsonArray disabled = root.getAsJsonArray("disabled_default_items");
                    for (int i = 0; i < disabled.size(); i++) {
                        String itemId = disabled.get(i).getAsString();
                        disabledDefaultItems.add(itemId);
                    }
                    BattleTower.LOGGER.info("Disabled {} default shop items", disabledDefaultItems.size());
                }
                
                // Load custom items
                if (root.has("custom_items")) {
                    JsonArray items = root.getAsJsonArray("custom_items");
                    
                    for (int i = 0; i < items.size(); i++) {
                        // Each entry is parsed in its own try, so a bad entry is logged with its
                        // index and skipped while the rest still load. A missing id, display_name,
                        // bp_cost or item_id key makes get return null, and the call on it throws.
                        try {
                            // A non-object entry throws here and skips only itself.
                            JsonObject itemObj = items.get(i).getAsJsonObject();
                            String id = itemObj.get("id").getAsString();
                            String displayName = itemObj.get("display_name").getAsString();
                            int bpCost = itemObj.get("bp_cost").getAsInt();
                            String itemIdStr = itemObj.get("item_id").getAsString();
                            // quantity is the only optional field and defaults to 1.
                            int quantity = itemObj.has("quantity") ? itemObj.get("quantity").getAsInt() : 1;
                            
                            // Parse namespace:path format
                            String[] parts = itemIdStr.split(":");
                            // Exactly one colon is required: minecraft:diamond splits into two
                            // parts and loads, while diamond (one part) or a:b:c (three parts) is
                            // logged and skipped.
                            if (parts.length != 2) {
                                BattleTower.LOGGER.error("Invalid item ID format '{}' in config. Expected 'namespace:path'", itemIdStr);
                                continue;
                            }
                            
                            ResourceLocation itemId = ResourceLocation.fromNamespaceAndPath(parts[0], parts[1]);
                            
                            ShopItem item = new ShopItem(id, displayName, bpCost, itemId, quantity);
                            customItems.add(item);
                            
                            BattleTower.LOGGER.info("Loaded custom shop item: {} ({}) - {} BP", 
                                displayName, itemIdStr, bpCost);
                        } catch (Exception e) {
                            BattleTower.LOGGER.error("Failed to parse custom shop item at index {}: {}", i, e.getMessage());
                        }
                    }
                }
            }
            
            BattleTower.LOGGER.info("Loaded {} custom shop items from config", customItems.size());
            
        } catch (Exception e) {
            // A read or syntax failure of the whole file is only logged; fields filled before the
            // failure keep their values.
            BattleTower.LOGGER.error("Failed to load BP shop config: {}", e.getMessage());
        }
    }
    
    /**
     * Create default config file with examples and hardcoded items reference
     */
    private static void createDefaultConfig(File configFile) {
        // The template is written as raw text so it can hold the _comment keys and reference
        // arrays in a fixed layout; a write failure is only logged.
        try (FileWriter writer = new FileWriter(configFile)) {
            // Write header comment
            writer.write("{\n");
            writer.write("  \"_comment_1\": \"Battle Tower BP Shop Configuration\",\n");
            writer.write("  \"_comment_2\": \"Set 'use_only_custom_items' to true to disable ALL default items and use only your custom items\",\n");
            writer.write("  \"_comment_3\": \"Or add specific default item IDs to 'disabled_default_items' to disable them individually\",\n");
            writer.write("  \"_comment_4\": \"Add your own items to 'custom_items' - they will be added to the shop alongside enabled defaults\",\n");
            writer.write("  \n");
            writer.write("  \"use_only_custom_items\": false,\n");
            writer.write("  \n");
            writer.write("  \"disabled_default_items\": [],\n");
            writer.write("  \n");
            writer.write("  \"_default_items_reference\": [\n");
            
            // Write hardcoded items as reference/examples
            for (int i = 0; i < ShopItem.SHOP_ITEMS.length; i++) {
                // Every default item is listed under _default_items_reference so its id can be
                // copied into disabled_default_items or used as a model for a custom entry.
                ShopItem item = ShopItem.SHOP_ITEMS[i];
                writer.write("    {\n");
                writer.write(String.format("      \"id\": \"%s\",\n", item.id()));
                writer.write(String.format("      \"display_name\": \"%s\",\n", item.displayName()));
                writer.write(String.format("      \"bp_cost\": %d,\n", item.bpCost()));
                writer.write(String.format("      \"item_id\": \"%s\",\n", item.itemId().toString()));
                writer.write(String.format("      \"quantity\": %d\n", item.quantity()));
                writer.write("    }");
                // A comma follows every object but the last to keep the array valid JSON; with
                // three items, indexes 0 and 1 get one and index 2 does not.
                if (i < ShopItem.SHOP_ITEMS.length - 1) {
                    writer.write(",");
                }
                writer.write("\n");
            }
            
            writer.write("  ],\n");
            writer.write("  \n");
            // Like the reference list, this example array is never loaded; entries must be moved
            // into custom_items to take effect.
            writer.write("  \"_custom_items_example\": [\n");
            writer.write("    {\n");
            writer.write("      \"id\": \"diamond\",\n");
            writer.write("      \"display_name\": \"Diamond\",\n");
            writer.write("      \"bp_cost\": 5,\n");
            writer.write("      \"item_id\": \"minecraft:diamond\",\n");
            writer.write("      \"quantity\": 1\n");
            writer.write("    },\n");
            writer.write("    {\n");
            writer.write("      \"id\": \"golden_apple\",\n");
            writer.write("      \"display_name\": \"Golden Apple\",\n");
            writer.write("      \"bp_cost\": 3,\n");
            writer.write("      \"item_id\": \"minecraft:golden_apple\",\n");
            writer.write("      \"quantity\": 1\n");
            writer.write("    }\n");
            writer.write("  ],\n");
            writer.write("  \n");
            writer.write("  \"custom_items\": []\n");
            writer.write("}\n");
            
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to create default config: {}", e.getMessage());
        }
    }
    
    /**
     * Get a copy of the custom shop items
     */
    public static List<ShopItem> getCustomItems() {
        // A new list is returned, so callers cannot change the stored custom items through it.
        return new ArrayList<>(customItems);
    }
    
    /**
     * Get all shop items that should be displayed (respects disable settings)
     */
    public static List<ShopItem> getAllShopItems() {
        // Order is the enabled defaults in SHOP_ITEMS order, then the custom items; ids are not
        // deduplicated, so a custom item sharing a default's id appears alongside it.
        List<ShopItem> allItems = new ArrayList<>();
        
        // Add default items only if not disabled
        if (!useOnlyCustomItems) {
            for (ShopItem item : ShopItem.SHOP_ITEMS) {
                if (!disabledDefaultItems.contains(item.id())) {
                    allItems.add(item);
                }
            }
        }
        
        // Add custom items
        allItems.addAll(customItems);
        
        return allItems;
    }
    
    /**
     * Set the shop items from a list (used by client)
     */
    public static void setShopItems(List<ShopItem> items) {
        customItems.clear();
        customItems.addAll(items);
        // disabledDefaultItems is left untouched, but once this flag is set it is no longer
        // consulted.
        useOnlyCustomItems = true; // When receiving from server, disable all defaults
        BattleTower.LOGGER.info("Client received {} shop items from server", items.size());
    }
}
