// Stand-in for the RCT API (RCTBattleAIConfig): the biases and selection margin of an NPC's AI.
package com.gitlab.srcmc.rctapi.api.ai.config;

public class RCTBattleAIConfig {
    private double moveBias;
    private double statusMoveBias;
    private double switchBias;
    private double itemBias;
    private double maxSelectMargin;

    public static class Builder {
        private final RCTBattleAIConfig config = new RCTBattleAIConfig();

        public Builder withMoveBias(double bias) {
            config.moveBias = bias;
            return this;
        }

        public Builder withStatusMoveBias(double bias) {
            config.statusMoveBias = bias;
            return this;
        }

        public Builder withSwitchBias(double bias) {
            config.switchBias = bias;
            return this;
        }

        public Builder withItemBias(double bias) {
            config.itemBias = bias;
            return this;
        }

        public Builder withMaxSelectMargin(double margin) {
            config.maxSelectMargin = margin;
            return this;
        }

        public RCTBattleAIConfig build() {
            return config;
        }
    }
}
