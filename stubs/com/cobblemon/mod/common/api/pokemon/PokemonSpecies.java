// Stand-in for Cobblemon (PokemonSpecies): the species known to the stand-in, read from com/cobblemon/species.json.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Map<String, Species> species = new HashMap<>();

    private PokemonSpecies() {
        try (Reader in = new InputStreamReader(
                PokemonSpecies.class.getResourceAsStream("/com/cobblemon/species.json"), StandardCharsets.UTF_8)) {
            // Each entry: id -> [display name, primary type, default ability, labels...]
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    List<String> v = new ArrayList<>();
                    e.getValue().getAsJsonArray().forEach(x -> v.add(x.getAsString()));
                    species.put(e.getKey(), new Species(e.getKey(), v.get(0), v.get(1), v.get(2),
                            Set.copyOf(v.subList(3, v.size()))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Null for a species the stand-in does not know; "Ho-Oh" and "hooh" both find Ho-Oh. */
    public Species getByName(String name) {
        return species.get(name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""));
    }
}
