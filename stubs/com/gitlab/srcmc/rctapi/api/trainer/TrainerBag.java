// Stand-in for the RCT API (TrainerBag): the items an NPC trainer carries, by item id.
package com.gitlab.srcmc.rctapi.api.trainer;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrainerBag {
    private final Map<String, Integer> items = new LinkedHashMap<>();

    public void add(String itemId, int count) {
        items.merge(itemId, count, Integer::sum);
    }
}
