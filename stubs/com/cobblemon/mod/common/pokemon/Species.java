// Stand-in for Cobblemon (Species): a species' name, id, labels and the Pokemon it creates.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Species {
    private final ResourceLocation id;
    private final String name;
    final String primaryType;
    final String ability;
    private final Set<String> labels;

    public Species(String id, String name, String primaryType, String ability, Set<String> labels) {
        this.id = ResourceLocation.fromNamespaceAndPath("cobblemon", id);
        this.name = name;
        this.primaryType = primaryType;
        this.ability = ability;
        this.labels = labels;
    }

    public String getName() {
        return name;
    }

    public ResourceLocation getResourceIdentifier() {
        return id;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public Pokemon create(int level) {
        return new Pokemon(this, level);
    }
}
