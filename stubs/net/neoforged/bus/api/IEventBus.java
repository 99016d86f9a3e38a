// Stand-in for NeoForge's event bus (net.neoforged.bus.api.IEventBus): listeners by lambda, post to all.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> T post(T event);
}
