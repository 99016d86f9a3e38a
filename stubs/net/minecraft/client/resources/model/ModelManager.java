// Stand-in for Minecraft (net.minecraft.client.resources.model.ModelManager): bakes the cuboid elements of
// standalone models (assets/<ns>/models/<path>.json on the classpath) registered through ModelEvent.RegisterAdditional.
// Elements and their rotation are baked; "parent" is not followed. Unregistered or unreadable models are empty.
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import org.slf4j.LoggerFactory;

public class ModelManager {
    // Per face, the four corners as bits x=4, y=2, z=1 (0 = "from", 1 = "to"), counter-clockwise from outside.
    private static final Map<String, int[]> CORNERS = Map.of(
            "down", new int[] {1, 0, 4, 5}, "up", new int[] {2, 3, 7, 6},
            "north", new int[] {6, 4, 0, 2}, "south", new int[] {3, 1, 5, 7},
            "west", new int[] {2, 0, 1, 3}, "east", new int[] {7, 5, 4, 6});
    /**
     * An unregistered or unreadable model gives no quads at all in this stub, unlike Minecraft,
     * which falls back to its missing-texture model.
     */
    private static final BakedModel MISSING = (state, direction, random) -> List.of();

    private final Set<ModelResourceLocation> registered;
    private final Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();

    /** The set is the one handed to ModelEvent.RegisterAdditional; models are baked on first lookup. */
    public ModelManager(Set<ModelResourceLocation> registered) {
        this.registered = registered;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return registered.contains(location) ? baked.computeIfAbsent(location, this::bake) : MISSING;
    }

    private BakedModel bake(ModelResourceLocation location) {
        String path = "assets/" + location.id().getNamespace() + "/models/" + location.id().getPath() + ".json";
        try (InputStream in = ModelManager.class.getClassLoader().getResourceAsStream(path)) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<Direction, List<BakedQuad>> quads = new HashMap<>();
            for (JsonElement element : json.getAsJsonArray("elements")) {
                bakeElement(element.getAsJsonObject(), quads);
            }
            return (state, direction, random) -> quads.getOrDefault(direction, List.of());
        } catch (Exception e) {
            LoggerFactory.getLogger(ModelManager.class).warn("Unable to load model {}: {}", location, e.toString());
            return MISSING;
        }
    }

    private static void bakeElement(JsonObject element, Map<Direction, List<BakedQuad>> quads) {
        float[] from = floats(element.getAsJsonArray("from"));
        float[] to = floats(element.getAsJsonArray("to"));
        Matrix4f rotation = new Matrix4f();
        if (element.has("rotation")) {
            JsonObject r = element.getAsJsonObject("rotation");
            float[] o = floats(r.getAsJsonArray("origin"));
            String axis = r.get("axis").getAsString();
            float angle = (float) Math.toRadians(r.get("angle").getAsFloat());
            // A "rescale" flag on the rotation is ignored in this stub, whereas Minecraft
            // stretches the rotated element back to its size when it is set.
            rotation.translate(o[0] / 16, o[1] / 16, o[2] / 16)
                    .rotate(angle, axis.equals("x") ? 1 : 0, axis.equals("y") ? 1 : 0, axis.equals("z") ? 1 : 0)
                    .translate(-o[0] / 16, -o[1] / 16, -o[2] / 16);
        }
        for (Map.Entry<String, JsonElement> face : element.getAsJsonObject("faces").entrySet()) {
            JsonObject f = face.getValue().getAsJsonObject();
            // A face without "uv" maps the whole 0 to 16 texture in this stub, whereas Minecraft
            // derives the default UV from the element's from/to bounds on that face.
            float[] uv = f.has("uv") ? floats(f.getAsJsonArray("uv")) : new float[] {0, 0, 16, 16};
            int[] corners = CORNERS.get(face.getKey());
            float[] v = new float[20];
            for (int i = 0; i < 4; i++) {
                int c = corners[i];
                Vector3f p = rotation.transformPosition(new Vector3f(
                        ((c & 4) == 0 ? from[0] : to[0]) / 16,
                        ((c & 2) == 0 ? from[1] : to[1]) / 16,
                        ((c & 1) == 0 ? from[2] : to[2]) / 16));
                v[i * 5] = p.x;
                v[i * 5 + 1] = p.y;
                v[i * 5 + 2] = p.z;
                v[i * 5 + 3] = (i < 2 ? uv[0] : uv[2]) / 16;
                v[i * 5 + 4] = (i == 0 || i == 3 ? uv[1] : uv[3]) / 16;
            }
            Direction cull = f.has("cullface") ? Direction.valueOf(f.get("cullface").getAsString().toUpperCase()) : null;
            quads.computeIfAbsent(cull, d -> new ArrayList<>()).add(new BakedQuad(v));
        }
    }

    private static float[] floats(JsonArray array) {
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).getAsFloat();
        }
        return values;
    }
}
