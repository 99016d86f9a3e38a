// Stand-in for NeoForge (net.neoforged.neoforge.network.handling.IPayloadContext): who sent a payload, and the main thread to run on.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    void enqueueWork(Runnable task);

    Player player();
}
