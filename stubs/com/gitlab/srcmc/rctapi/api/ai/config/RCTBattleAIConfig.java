// Stand-in for the RCT API (RCTBattleAIConfig): the biases and selection margin of an NPC's AI (accepted and not kept).
package com.gitlab.srcmc.rctapi.api.ai.config;

public class RCTBattleAIConfig {
    public static class Builder {
        private final RCTBattleAIConfig config = new RCTBattleAIConfig();

        public Builder withMoveBias(double bias) {
            return this;
        }

        public Builder withStatusMoveBias(double bias) {
            return this;
        }

        public Builder withSwitchBias(double bias) {
            return this;
        }

        public Builder withItemBias(double bias) {
            return this;
        }

        public Builder withMaxSelectMargin(double margin) {
            return this;
        }

        public RCTBattleAIConfig build() {
            return config;
        }
    }
}
