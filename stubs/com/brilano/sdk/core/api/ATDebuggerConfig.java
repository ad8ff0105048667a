/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): which ad network the debug mode forces. */
package com.brilano.sdk.core.api;

public class ATDebuggerConfig {
    private final int networkFirmId;
    private final int nativeType;

    private ATDebuggerConfig(Builder builder) {
        networkFirmId = builder.networkFirmId;
        nativeType = builder.nativeType;
    }

    public static class Builder {
        private final int networkFirmId;
        private int nativeType;

        public Builder(int networkFirmId) {
            this.networkFirmId = networkFirmId;
        }

        public Builder setNativeType(int nativeType) {
            this.nativeType = nativeType;
            return this;
        }

        public ATDebuggerConfig build() {
            return new ATDebuggerConfig(this);
        }
    }
}
