/*
 * Stand-in for the ad SDK's AdMob adapter module (com.brilano.sdk, not served): sets up Google's
 * Mobile Ads SDK for the adapters, builds their requests and fills the network info of loaded and
 * paid ads.
 */
package com.brilano.sdk.mediation.adapters.admob;

import android.content.Context;

import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdFormat;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;

import java.util.Map;

public class AdMobInitManager {
    private static final AdMobInitManager INSTANCE = new AdMobInitManager();

    private AdMobInitManager() {
    }

    public static AdMobInitManager getInstance() {
        return INSTANCE;
    }

    public String getNetworkName() {
        return "Admob";
    }

    public String getGoogleAdManagerName() {
        return "Google Ad Manager";
    }

    public String getNetworkVersion() {
        return "0.0.0-stand-in";
    }

    /** Google's SDK stand-in needs no setup, so init always succeeds. */
    public void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** No ad plays here, so there is no sound to mute. */
    public void setAdmobAppMuted(boolean muted) {
    }

    /** No request leaves this device, so no personal data is collected whatever the consent. */
    public boolean setUserDataConsent(Context context, boolean canCollectPersonalData, boolean isEUTraffic) {
        return true;
    }

    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, AdFormat adFormat, ATBidRequestInfoListener listener) {
        if (listener != null) {
            listener.onFailed(getNetworkName() + " bidding is not available for " + adFormat);
        }
    }

    public AdRequest.Builder createAdRequestBuilder(Context context, String unitId, Map<String, Object> serverExtras, Map<String, Object> localExtras, AdFormat adFormat, boolean hasPayload) {
        return new AdRequest.Builder(unitId);
    }

    public void fillNetworkInfoMap(String responseId, Map<String, Object> networkInfoMap) {
        if (networkInfoMap != null) {
            networkInfoMap.put("response_id", responseId);
        }
    }

    public void fillAdValueInfo(Map<String, Object> networkInfoMap, AdValue adValue) {
        if (networkInfoMap != null && adValue != null) {
            networkInfoMap.put("value_micros", adValue.getValueMicros());
            networkInfoMap.put("currency_code", adValue.getCurrencyCode());
            networkInfoMap.put("precision_type", adValue.getPrecisionType());
        }
    }
}
