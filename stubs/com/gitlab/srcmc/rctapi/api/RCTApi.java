// Stand-in for the RCT API (RCTApi): one instance per mod id, holding its battle manager.
package com.gitlab.srcmc.rctapi.api;

import com.gitlab.srcmc.rctapi.api.battle.BattleManager;

import java.util.HashMap;
import java.util.Map;

public class RCTApi {
    private static final Map<String, RCTApi> INSTANCES = new HashMap<>();
    private final BattleManager battleManager = new BattleManager();

    public static RCTApi initInstance(String modId) {
        return INSTANCES.computeIfAbsent(modId, id -> new RCTApi());
    }

    public BattleManager getBattleManager() {
        return battleManager;
    }
}
