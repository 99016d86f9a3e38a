// Stand-in for NeoForge (net.neoforged.neoforge.registries.DeferredRegister): collects entries, creates them on RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<ResourceLocation, DeferredHolder<T, ? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name), supplier);
        if (registered || entries.putIfAbsent(holder.id, holder) != null) {
            throw new IllegalStateException("Cannot register " + holder.id + " (duplicate or after RegisterEvent)");
        }
        return holder;
    }

    public void register(IEventBus bus) {
        // Calling this twice adds two listeners, whereas NeoForge throws on a second bus
        // registration.
        bus.addListener(this::onRegister);
    }

    private void onRegister(RegisterEvent event) {
        if (event.getRegistryKey().equals(registryKey)) {
            registered = true;
            entries.values().forEach(holder -> create(event, holder));
        }
    }

    private <I extends T> void create(RegisterEvent event, DeferredHolder<T, I> holder) {
        I value = holder.factory.get();
        event.register(registryKey, holder.id, () -> value);
        holder.value = value;
    }
}
