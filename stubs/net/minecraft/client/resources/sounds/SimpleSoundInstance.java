// Stand-in for Minecraft (net.minecraft.client.resources.sounds.SimpleSoundInstance): a sound to play, by location.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private SimpleSoundInstance() {
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        // Sound and pitch are dropped here, unlike Minecraft, which keeps both.
        return new SimpleSoundInstance();
    }
}
