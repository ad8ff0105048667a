/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): result of a native ad request. */
package com.brilano.sdk.nativead.api;

import com.brilano.sdk.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
