/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): a rewarded video placement,
 * loaded through the AdMob rewarded adapter. That adapter never gets a video, so a show always
 * reports a play failure.
 */
package com.brilano.sdk.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.ErrorCode;
import com.brilano.sdk.core.api.bridge.ATMediationLoader;
import com.brilano.sdk.mediation.adapters.admob.AdmobRewardedVideoAdapter;

public class ATRewardVideoAd {
    private final ATMediationLoader loader;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        loader = new ATMediationLoader(context, placementId, AdmobRewardedVideoAdapter.class);
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        loader.setSourceStatusListener(listener);
    }

    public void setAdDownloadListener(Object downloadListener) {
    }

    public void setAdMultipleLoadedListener(Object multipleLoadedListener) {
    }

    public boolean isAdReady() {
        return loader.isReady();
    }

    public void load() {
        loader.load(new ATMediationLoader.Callback() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(error);
                }
            }
        });
    }

    public void show(Activity activity) {
        show(activity, new ATShowConfig.Builder().build());
    }

    /**
     * The show methods report a play failure at once and never play an ad, even when isAdReady is
     * true. This differs from the SDK's rewarded video, which plays an ad once one has loaded.
     */
    public void show(Activity activity, ATShowConfig showConfig) {
        if (listener != null) {
            listener.onRewardedVideoAdPlayFailed(ErrorCode.getErrorCode(ErrorCode.adShowError, "", "No ad ready to show."), loader.getAdInfo());
        }
    }
}
