// Stand-in for Minecraft (net.minecraft.world.InteractionResult): the outcome of using a block.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
