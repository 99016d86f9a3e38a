// Stand-in for Minecraft's blaze3d (com.mojang.blaze3d.vertex.VertexConsumer): receives vertices; putBulkData feeds a baked quad through the pose.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a,
                             int light, int overlay) {
        // Each corner is five floats, position then UV, and the normal comes from the corners;
        // Minecraft's version uses the quad's facing direction instead.
        float[] v = quad.getVertices();
        Vector3f[] p = new Vector3f[4];
        for (int i = 0; i < 4; i++) {
            p[i] = pose.pose().transformPosition(v[i * 5], v[i * 5 + 1], v[i * 5 + 2], new Vector3f());
        }
        // Corners run counter-clockwise seen from outside, so this cross product points outwards.
        Vector3f n = new Vector3f(p[1]).sub(p[0]).cross(new Vector3f(p[2]).sub(p[0])).normalize();
        for (int i = 0; i < 4; i++) {
            addVertex(p[i].x, p[i].y, p[i].z);
            setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
            setUv(v[i * 5 + 3], v[i * 5 + 4]);
            setUv1(overlay & 0xFFFF, overlay >>> 16);
            setUv2(light & 0xFFFF, light >>> 16);
            setNormal(n.x, n.y, n.z);
        }
    }
}
