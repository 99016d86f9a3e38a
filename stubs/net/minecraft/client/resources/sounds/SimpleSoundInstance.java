// Stand-in for Minecraft (net.minecraft.client.resources.sounds.SimpleSoundInstance): a sound to play, by location.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {
    private final ResourceLocation location;
    private final float pitch;

    private SimpleSoundInstance(ResourceLocation location, float pitch) {
        this.location = location;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound.getLocation(), pitch);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public float getPitch() {
        return pitch;
    }
}
