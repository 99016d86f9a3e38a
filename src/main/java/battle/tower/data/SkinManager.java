package battle.tower.data;

import battle.tower.BattleTower;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Trainer skins loaded on the client from config/cobblemon_battle_tower/skins/*.png. A skin's name
 * is its lowercased file name without ".png".
 */
public class SkinManager {

    /**
     * Insertion order is the sorted file order, and getAllSkins returns skins in it; the random
     * pick by index depends on that.
     */
    private static final Map<String, ResourceLocation> skins = new LinkedHashMap<>();

    public static void loadSkins() {
        // Entries are dropped before reloading; a skin loaded again is registered at the same
        // location, replacing the earlier texture.
        skins.clear();
        Minecraft mc = Minecraft.getInstance();
        File folder = new File(mc.gameDirectory, "config/cobblemon_battle_tower/skins");
        if (!folder.isDirectory()) {
            // A newly created folder holds no skins, so loading stops here with none.
            folder.mkdirs();
            BattleTower.LOGGER.info("Created skins folder at {}", folder.getAbsolutePath());
            return;
        }

        File[] files = folder.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".png"));
        // Sorted so every client gets the same order, which keeps the random pick per trainer stable.
        Arrays.sort(files);
        for (File file : files) {
            // Characters a resource path does not allow become '_'.
            String fileName = file.getName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
            try (InputStream in = new FileInputStream(file)) {
                NativeImage image = NativeImage.read(in);
                ResourceLocation location = ResourceLocation.fromNamespaceAndPath(BattleTower.MOD_ID, "skins/" + fileName);
                mc.getTextureManager().register(location, new DynamicTexture(image));
                // Cuts the four characters of ".png", which the file filter guarantees.
                skins.put(fileName.substring(0, fileName.length() - 4), location);
            } catch (IOException e) {
                BattleTower.LOGGER.error("Failed to load skin {}: {}", file.getName(), e.getMessage());
            }
        }
        BattleTower.LOGGER.info("Loaded {} custom trainer skins", skins.size());
    }

    /**
     * Null when no skin of that name was loaded.
     */
    public static ResourceLocation getSkin(String name) {
        return skins.get(name.toLowerCase(Locale.ROOT));
    }

    public static List<ResourceLocation> getAllSkins() {
        return new ArrayList<>(skins.values());
    }
}
