/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): an interstitial placement, loaded through the AdMob interstitial adapter. */
package com.brilano.sdk.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.ErrorCode;
import com.brilano.sdk.core.api.bridge.ATMediationLoader;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.brilano.sdk.mediation.adapters.admob.AdmobInterstitialAdapter;

/**
 * Loads through AdmobInterstitialAdapter and forwards load and show events to the listener, with
 * the loader's current ad info. show reports a show error when nothing is ready, and the video
 * start and end events are never raised here.
 */
public class ATInterstitial {
    private final ATMediationLoader loader;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        loader = new ATMediationLoader(context, placementId, AdmobInterstitialAdapter.class);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return loader.isReady();
    }

    public void load() {
        loader.load(new ATMediationLoader.Callback() {
            @Override
            public void onLoaded() {
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(error);
                }
            }
        });
    }

    public void show(Activity activity) {
        if (!isAdReady()) {
            if (listener != null) {
                listener.onInterstitialAdVideoError(ErrorCode.getErrorCode(ErrorCode.adShowError, "", "No ad ready to show."));
            }
            return;
        }
        ((CustomInterstitialAdapter) loader.getAdapter()).internalShow(activity, new CustomInterstitialEventListener() {
            @Override
            public void onInterstitialAdShow() {
                if (listener != null) {
                    listener.onInterstitialAdShow(loader.getAdInfo());
                }
            }

            @Override
            public void onInterstitialAdClose() {
                if (listener != null) {
                    listener.onInterstitialAdClose(loader.getAdInfo());
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                if (listener != null) {
                    listener.onInterstitialAdClicked(loader.getAdInfo());
                }
            }

            @Override
            public void onInterstitialAdVideoError(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onInterstitialAdVideoError(ErrorCode.getErrorCode(ErrorCode.adShowError, errorCode, errorMsg));
                }
            }
        });
    }
}
