// Stand-in for NeoForge's event bus (net.neoforged.bus.EventBus): calls every listener whose event type fits.
package net.neoforged.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        // No event type is recorded here; NeoForge resolves it when the listener is added.
        listeners.add((Consumer<Event>) listener);
    }

    // A listener's event type is found by trying it: the lambda's bridge casts the event first. Java 17 hides
    // that bridge frame, so a ClassCastException whose top frame is the lambda class or this method means
    // "another event type"; any other exception is the listener's own and propagates.
    @Override
    public <T extends Event> T post(T event) {
        for (Consumer<Event> listener : List.copyOf(listeners)) {
            try {
                listener.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement top = e.getStackTrace()[0];
                boolean bridge = top.getClassName().contains("$$Lambda")
                        || top.getClassName().equals(EventBus.class.getName()) && top.getMethodName().equals("post");
                if (!bridge) {
                    throw e;
                }
            }
        }
        return event;
    }
}
