// Host stand-in for the frame's buffers: a MultiBufferSource whose vertex consumer records what a renderer draws.
package host;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

class RecordingBuffers implements MultiBufferSource, VertexConsumer {
    private final Set<String> renderTypes = new LinkedHashSet<>();
    private int vertices;
    private float minY = Float.MAX_VALUE;
    private float maxY = -Float.MAX_VALUE;
    private final int[] min = {255, 255, 255, 255};
    private final int[] max = {0, 0, 0, 0};

    @Override
    public VertexConsumer getBuffer(RenderType renderType) {
        renderTypes.add(renderType.toString());
        // Every render type gets this same recorder, so vertices of all types are counted
        // together, unlike Minecraft, which keeps a buffer per render type.
        return this;
    }

    // "N quads, buffer T, y A..B, r/g/b/alpha ranges" (colours 0-255).
    String summary() {
        if (vertices == 0) {
            return "0 quads, buffer " + String.join("+", renderTypes);
        }
        return String.format(Locale.ROOT, "%d quads, buffer %s, y %.2f..%.2f, r %d..%d, g %d..%d, b %d..%d, alpha %d..%d",
                vertices / 4, String.join("+", renderTypes), minY, maxY, min[0], max[0], min[1], max[1], min[2], max[2], min[3], max[3]);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        int[] rgba = {r, g, b, a};
        for (int i = 0; i < 4; i++) {
            min[i] = Math.min(min[i], rgba[i]);
            max[i] = Math.max(max[i], rgba[i]);
        }
        return this;
    }

    /**
     * UV, overlay, light and normal are ignored; only y and colour are recorded.
     */
    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }
}
