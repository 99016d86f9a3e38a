// Stand-in for Minecraft (net.minecraft.client.multiplayer.ClientLevel): a client's view of a level; it shares the
// server level's blocks, block entities and entity objects.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level serverLevel) {
        super(true, serverLevel);
    }
}
