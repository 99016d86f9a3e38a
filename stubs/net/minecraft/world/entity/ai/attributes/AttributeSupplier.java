// Stand-in for Minecraft (net.minecraft.world.entity.ai.attributes.AttributeSupplier): the attribute set a living type is given
// (no attribute values are read in this host, so it holds none).
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public static class Builder {
        public AttributeSupplier build() {
            return new AttributeSupplier();
        }
    }
}
