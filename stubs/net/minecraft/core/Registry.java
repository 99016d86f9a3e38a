// Stand-in for Minecraft (net.minecraft.core.Registry): a two-way map between ids and values.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    /** Null for an absent id. */
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** Null for a value that was never registered. */
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration of " + id);
        }
        registry.byValue.put(value, id);
        return value;
    }
}
