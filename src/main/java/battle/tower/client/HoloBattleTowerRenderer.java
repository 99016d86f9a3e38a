/*
 * Draws the holo battle tower block as a flickering hologram. render fetches a baked tower model,
 * lifts it one block and pushes every quad through a wrapping vertex consumer that rewrites each
 * vertex colour. The colour combines a slow blue-to-pink pulse shared by all vertices with a
 * faster scanline wave. The wave varies with vertex height and raises tint, brightness and alpha
 * together.
 */
package battle.tower.client;

import battle.tower.block.HoloBattleTowerBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class HoloBattleTowerRenderer implements BlockEntityRenderer<HoloBattleTowerBlockEntity> {

    private static ModelResourceLocation TOWER_MODEL;

    // The standalone model variant name differs between Fabric and other loaders
    static {
        // Class.forName throws ClassNotFoundException when the Fabric loader class is absent,
        // which selects the other variant.
        try {
            Class.forName("net.fabricmc.loader.api.FabricLoader");
            TOWER_MODEL = new ModelResourceLocation(
                    BattleTowerClient.TOWER_MODEL_LOCATION,
                    "fabric_resource"
            );
        } catch (ClassNotFoundException e) {
            TOWER_MODEL = new ModelResourceLocation(
                    BattleTowerClient.TOWER_MODEL_LOCATION,
                    "standalone"
            );
        }
    }

    /**
     * Endpoints of the colour pulse, and the base alpha before scanline scaling.
     */
    private static final float BLUE_R = 0.1f;
    private static final float BLUE_G = 0.5f;
    private static final float BLUE_B = 1.0f;
    private static final float PINK_R = 1.0f;
    private static final float PINK_G = 0.2f;
    private static final float PINK_B = 0.8f;
    private static final float BASE_ALPHA = 0.85f;

    /**
     * One random source per renderer instance, reseeded before every draw.
     */
    private final RandomSource random = RandomSource.create();

    public HoloBattleTowerRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(HoloBattleTowerBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {

        // The model is looked up on every frame rather than cached.
        BakedModel towerModel = Minecraft.getInstance().getModelManager().getModel(TOWER_MODEL);

        poseStack.pushPose();
        // Raises the model one block above the block entity's position.
        poseStack.translate(0.0f, 1.0f, 0.0f);

        // Ignores the requested render type and always takes the translucent buffer, wrapping it
        // in a fresh tinting consumer on each call.
        MultiBufferSource tintedBuffers = new MultiBufferSource() {
            @Override
            public VertexConsumer getBuffer(RenderType renderType) {
                VertexConsumer original = bufferSource.getBuffer(RenderType.translucent());
                return new HologramVertexConsumer(original, BLUE_R, BLUE_G, BLUE_B,
                                                 PINK_R, PINK_G, PINK_B, BASE_ALPHA);
            }
        };

        BlockState state = blockEntity.getBlockState();
        renderModelWithHologram(poseStack, tintedBuffers.getBuffer(RenderType.translucent()), state, towerModel, packedLight);

        poseStack.popPose();
    }

    private void renderModelWithHologram(PoseStack poseStack, VertexConsumer consumer, BlockState state,
                                          BakedModel model, int packedLight) {
        // A fixed seed gives getQuads the same random sequence every frame, keeping the drawn
        // model stable.
        random.setSeed(42);

        for (Direction direction : Direction.values()) {
            List<BakedQuad> quads = model.getQuads(state, direction, random);
            for (BakedQuad quad : quads) {
                // White, opaque multipliers leave the colour untouched here; the wrapping consumer
                // does all the tinting.
                consumer.putBulkData(poseStack.last(), quad, 1.0f, 1.0f, 1.0f, 1.0f,
                                    packedLight, OverlayTexture.NO_OVERLAY);
            }
        }

        // A null direction fetches the unculled quads, which the loop above does not cover.
        List<BakedQuad> quads = model.getQuads(state, null, random);
        for (BakedQuad quad : quads) {
            consumer.putBulkData(poseStack.last(), quad, 1.0f, 1.0f, 1.0f, 1.0f,
                                packedLight, OverlayTexture.NO_OVERLAY);
        }
    }

    /**
     * A fixed 256, independent of the block entity.
     */
    public int getViewDistance() {
        return 256;
    }

    /**
     * Wrapper that forwards every vertex attribute to the delegate, altering only the colour.
     */
    private static class HologramVertexConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final float blueR, blueG, blueB;
        private final float pinkR, pinkG, pinkB;
        private final float baseAlpha;
        /**
         * Height of the most recent vertex. setColor reads it, so addVertex must come first for
         * each vertex, or the previous vertex's height is used.
         */
        private float lastVertexY = 0;

        public HologramVertexConsumer(VertexConsumer delegate,
                                      float blueR, float blueG, float blueB,
                                      float pinkR, float pinkG, float pinkB,
                                      float baseAlpha) {
            this.delegate = delegate;
            this.blueR = blueR;
            this.blueG = blueG;
            this.blueB = blueB;
            this.pinkR = pinkR;
            this.pinkG = pinkG;
            this.pinkB = pinkB;
            this.baseAlpha = baseAlpha;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            this.lastVertexY = y;
            delegate.addVertex(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            float fr = r / 255f;
            float fg = g / 255f;
            float fb = b / 255f;

            // Sine of time mapped to 0..1, with one cycle about every 3142 ms; 0 gives pure blue
            // and 1 gives pure pink.
            float colorPulse = (float) ((Math.sin(System.currentTimeMillis() * 0.002) + 1.0) * 0.5);
            float tintR = blueR * (1 - colorPulse) + pinkR * colorPulse;
            float tintG = blueG * (1 - colorPulse) + pinkG * colorPulse;
            float tintB = blueB * (1 - colorPulse) + pinkB * colorPulse;

            // A faster wave that also shifts with height, so bands move along the model; it also
            // runs from 0 to 1.
            float scanline = (float) ((Math.sin(System.currentTimeMillis() * 0.015 + lastVertexY * 6.0) + 1.0) * 0.5);

            // As the scanline goes from 0 to 1, strength runs from 0.7 to 1.0, brightness from 1.1
            // to 1.3 and alpha from 0.7225 to 0.85.
            float tintStrength = 0.7f + 0.3f * scanline;

            float nrf = fr * (1 - tintStrength) + tintR * tintStrength;
            float ngf = fg * (1 - tintStrength) + tintG * tintStrength;
            float nbf = fb * (1 - tintStrength) + tintB * tintStrength;

            float brightness = 1.1f + 0.2f * scanline;
            nrf *= brightness;
            ngf *= brightness;
            nbf *= brightness;

            float finalA = baseAlpha * (0.85f + 0.15f * scanline);

            // Channels are clamped to 0..1 before scaling to 0..255. For example, white input at
            // pulse 0 and scanline 0 gives red 1*0.3+0.1*0.7=0.37; times 1.1 that is 0.407, so
            // 103, with alpha 184.
            int nr = (int)(Math.max(0, Math.min(1, nrf)) * 255);
            int ng = (int)(Math.max(0, Math.min(1, ngf)) * 255);
            int nb = (int)(Math.max(0, Math.min(1, nbf)) * 255);
            int na = (int)(Math.max(0, Math.min(1, finalA)) * 255);

            delegate.setColor(nr, ng, nb, na);
            return this;
        }

        /**
         * The remaining attributes pass through unchanged.
         */
        @Override
        public VertexConsumer setUv(float u, float v) {
            delegate.setUv(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            delegate.setUv1(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            delegate.setUv2(u, v);
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            delegate.setNormal(x, y, z);
            return this;
        }
    }
}
