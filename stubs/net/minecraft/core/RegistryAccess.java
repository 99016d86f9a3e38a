// Stand-in for Minecraft (net.minecraft.core.RegistryAccess): the server's registry handle passed to NBT save/load; nothing reads from it here.
package net.minecraft.core;

public interface RegistryAccess {
}
