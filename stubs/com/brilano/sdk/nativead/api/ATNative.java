/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): a native ad placement, requested
 * through the AdMob native adapter. No network fills a native ad here, so no NativeAd is ever
 * handed out.
 */
package com.brilano.sdk.nativead.api;

import android.content.Context;

import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.bridge.ATMediationLoader;
import com.brilano.sdk.mediation.adapters.admob.AdmobAdapter;

import java.util.Map;

/**
 * Requests a load through the AdMob native adapter and relays the result. entryAdScenario and the
 * multiple-loaded listener are ignored, and getNativeAd always returns null.
 */
public class ATNative {
    private final ATMediationLoader loader;
    private ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.loader = new ATMediationLoader(context, placementId, AdmobAdapter.class);
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        loader.setSourceStatusListener(listener);
    }

    public void setAdMultipleLoadedListener(Object multipleLoadedListener) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        loader.setLocalExtra(localExtra);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loader.isReady());
    }

    public void makeAdRequest() {
        loader.load(new ATMediationLoader.Callback() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onNativeAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) {
                    listener.onNativeAdLoadFail(error);
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
