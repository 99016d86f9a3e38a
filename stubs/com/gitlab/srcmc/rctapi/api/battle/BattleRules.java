// Stand-in for the RCT API (BattleRules): item use limit and which sides get their levels adjusted.
package com.gitlab.srcmc.rctapi.api.battle;

public class BattleRules {
    private int maxItemUses;
    private boolean adjustPlayerLevels;
    private boolean adjustNPCLevels;

    public int getMaxItemUses() {
        return maxItemUses;
    }

    public boolean getAdjustPlayerLevels() {
        return adjustPlayerLevels;
    }

    public boolean getAdjustNPCLevels() {
        return adjustNPCLevels;
    }

    public static class Builder {
        private final BattleRules rules = new BattleRules();

        public Builder withMaxItemUses(int maxItemUses) {
            rules.maxItemUses = maxItemUses;
            return this;
        }

        public Builder withAdjustPlayerLevels(boolean adjust) {
            rules.adjustPlayerLevels = adjust;
            return this;
        }

        public Builder withAdjustNPCLevels(boolean adjust) {
            rules.adjustNPCLevels = adjust;
            return this;
        }

        public BattleRules build() {
            return rules;
        }
    }
}
