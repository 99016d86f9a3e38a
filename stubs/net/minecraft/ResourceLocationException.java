// Stand-in for Minecraft (net.minecraft.ResourceLocationException): thrown for a malformed resource id.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
