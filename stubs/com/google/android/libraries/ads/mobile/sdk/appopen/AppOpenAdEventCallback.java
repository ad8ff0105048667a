/* Stand-in for Google's Mobile Ads SDK (not served): events of a shown full-screen ad. */
package com.google.android.libraries.ads.mobile.sdk.appopen;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface AppOpenAdEventCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }

    default void onAdPaid(AdValue value) {
    }
}
