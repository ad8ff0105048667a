/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): whether a placement holds a ready ad. */
package com.brilano.sdk.core.api;

public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
