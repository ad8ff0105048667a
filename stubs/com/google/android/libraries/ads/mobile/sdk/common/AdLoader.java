/*
 * Stand-in for Google's Mobile Ads SDK (not served): how its ads are loaded here. No ad server can be reached, so every
 * request is answered, on the main thread, with no fill; an empty ad unit or bid response is an
 * invalid request.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AdLoader {
    private AdLoader() {
    }

    public static <T> void load(String adUnitOrResponse, AdLoadCallback<T> callback) {
        LoadAdError error = TextUtils.isEmpty(adUnitOrResponse)
                ? new LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit or ad response.")
                : new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error));
    }
}
