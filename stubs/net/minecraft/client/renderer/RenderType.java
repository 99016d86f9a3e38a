// Stand-in for Minecraft (net.minecraft.client.renderer.RenderType): a named render type.
package net.minecraft.client.renderer;

public class RenderType {
    /**
     * Only translucent exists; no render state is set.
     */
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    @Override
    public String toString() {
        return name;
    }
}
