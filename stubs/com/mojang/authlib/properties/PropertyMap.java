// Stand-in for authlib (com.mojang.authlib.properties.PropertyMap): profile properties, several per name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
    private final Map<String, List<Property>> properties = new HashMap<>();

    public boolean put(String name, Property property) {
        return properties.computeIfAbsent(name, n -> new ArrayList<>()).add(property);
    }

    /** Empty when there is none of that name. */
    public Collection<Property> get(String name) {
        return properties.getOrDefault(name, List.of());
    }
}
