// Stand-in for Minecraft (net.minecraft.server.level.ServerLevel): the server's overworld.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false, null);
    }
}
