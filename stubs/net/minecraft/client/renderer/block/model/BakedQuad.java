// Stand-in for Minecraft (net.minecraft.client.renderer.block.model.BakedQuad): four vertices of x, y, z (block units), u, v.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
    private final float[] vertices;

    public BakedQuad(float[] vertices) {
        this.vertices = vertices;
    }

    /**
     * Floats here; real BakedQuad returns packed int vertex data.
     */
    public float[] getVertices() {
        return vertices;
    }
}
