/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): how an adapter reports its load to the SDK. */
package com.brilano.sdk.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded();

    void onAdLoadError(String errorCode, String errorMsg);
}
