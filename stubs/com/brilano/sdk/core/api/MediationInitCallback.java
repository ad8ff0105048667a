/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): result of an ad network's initialisation. */
package com.brilano.sdk.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String errorMsg);
}
