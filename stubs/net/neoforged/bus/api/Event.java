// Stand-in for NeoForge's event bus (net.neoforged.bus.api.Event): base class of everything posted on a bus.
package net.neoforged.bus.api;

public abstract class Event {
}
