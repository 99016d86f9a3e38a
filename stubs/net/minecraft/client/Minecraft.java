// Stand-in for Minecraft (net.minecraft.client.Minecraft): one player's client. getInstance() is the current
// client, which the host switches with setInstance; model and texture managers are passed in so clients share them.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private final ModelManager modelManager;
    private final TextureManager textureManager;
    private final SoundManager soundManager = new SoundManager();
    private final SkinManager skinManager = new SkinManager();

    public Minecraft(File gameDirectory, ModelManager modelManager, TextureManager textureManager) {
        this.gameDirectory = gameDirectory;
        this.modelManager = modelManager;
        this.textureManager = textureManager;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static void setInstance(Minecraft minecraft) {
        instance = minecraft;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // The screen is always sized 640 by 360 here, unlike Minecraft, which uses the
            // window's GUI-scaled size.
            screen.init(this, 640, 360);
        }
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }
}
