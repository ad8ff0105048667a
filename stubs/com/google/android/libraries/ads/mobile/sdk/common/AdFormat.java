/* Stand-in for Google's Mobile Ads SDK (not served): the ad formats. */
package com.google.android.libraries.ads.mobile.sdk.common;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE,
    APP_OPEN_AD
}
