// Stand-in for NeoForge (net.neoforged.neoforge.event.tick.ServerTickEvent): server tick events, here the end of a tick.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    public static class Post extends ServerTickEvent {
    }
}
