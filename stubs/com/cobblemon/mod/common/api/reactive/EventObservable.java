// Stand-in for Cobblemon (EventObservable): subscribers of one event, called in priority order on emit.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Map.Entry<Priority, Function1<T, Unit>>> subscribers = new ArrayList<>();

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscribers.add(Map.entry(priority, handler));
        subscribers.sort(Map.Entry.comparingByKey());
    }

    public void emit(T event) {
        for (Map.Entry<Priority, Function1<T, Unit>> s : List.copyOf(subscribers)) {
            s.getValue().invoke(event);
        }
    }
}
