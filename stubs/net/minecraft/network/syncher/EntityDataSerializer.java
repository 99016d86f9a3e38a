// Stand-in for Minecraft (net.minecraft.network.syncher.EntityDataSerializer): the value type of a synced entity field
// (client and server share entity objects in this host, so nothing is serialized).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
