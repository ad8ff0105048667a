/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): told when the close button of a native ad is clicked. */
package com.brilano.sdk.nativead.api;

import com.brilano.sdk.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo);
}
