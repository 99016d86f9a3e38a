// Stand-in for Minecraft (net.minecraft.network.syncher.EntityDataSerializers): the synced value types used.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>() { };
}
