// Stand-in for Cobblemon (com.cobblemon.mod.common.client.render.models.blockbench.FloatingState): a GUI model's pose state.
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.Set;

public class FloatingState {
    public void setCurrentAspects(Set<String> currentAspects) {
    }
}
