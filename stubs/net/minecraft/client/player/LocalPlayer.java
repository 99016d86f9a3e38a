// Stand-in for Minecraft (net.minecraft.client.player.LocalPlayer): the player of one client, in its client level.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, BlockPos pos, GameProfile profile) {
        super(level, pos, 0, profile);
    }
}
