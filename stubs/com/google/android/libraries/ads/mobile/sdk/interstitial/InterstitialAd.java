/*
 * Stand-in for Google's Mobile Ads SDK (not served): a full-screen ad. Loads go through AdLoader, which fills none, so an
 * instance exists only where a test makes one; showing it reports the show and the dismiss.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoader;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class InterstitialAd {
    private final ResponseInfo responseInfo;
    private InterstitialAdEventCallback adEventCallback;

    public InterstitialAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public static void load(AdRequest adRequest, AdLoadCallback<InterstitialAd> callback) {
        AdLoader.load(adRequest.getAdUnitId(), callback);
    }

    public static void loadFromAdResponse(String adResponse, AdLoadCallback<InterstitialAd> callback) {
        AdLoader.load(adResponse, callback);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setAdEventCallback(InterstitialAdEventCallback callback) {
        adEventCallback = callback;
    }

    public void show(Activity activity) {
        if (adEventCallback != null) {
            adEventCallback.onAdShowedFullScreenContent();
            adEventCallback.onAdImpression();
            adEventCallback.onAdDismissedFullScreenContent();
        }
    }
}
