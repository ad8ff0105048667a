/*
 * Stand-in for Google's Mobile Ads SDK (not served): a full-screen ad. Loads go through AdLoader, which fills none, so an
 * instance exists only where a test makes one; showing it reports the show and the dismiss.
 */
package com.google.android.libraries.ads.mobile.sdk.appopen;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoader;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;

public class AppOpenAd {
    private final ResponseInfo responseInfo;
    private AppOpenAdEventCallback adEventCallback;

    public AppOpenAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public static void load(AdRequest adRequest, AdLoadCallback<AppOpenAd> callback) {
        AdLoader.load(adRequest.getAdUnitId(), callback);
    }

    public static void loadFromAdResponse(String adResponse, AdLoadCallback<AppOpenAd> callback) {
        AdLoader.load(adResponse, callback);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setAdEventCallback(AppOpenAdEventCallback callback) {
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
