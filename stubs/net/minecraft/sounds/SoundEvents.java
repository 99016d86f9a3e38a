// Stand-in for Minecraft (net.minecraft.sounds.SoundEvents): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(ResourceLocation.fromNamespaceAndPath("minecraft", "ui.button.click"));
}
