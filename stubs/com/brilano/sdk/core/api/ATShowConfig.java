/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): options of one show (the scenario it is shown in). */
package com.brilano.sdk.core.api;

public class ATShowConfig {
    private final String scenarioId;

    private ATShowConfig(Builder builder) {
        scenarioId = builder.scenarioId;
    }

    public static class Builder {
        private String scenarioId = "";

        public Builder scenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(this);
        }
    }
}
