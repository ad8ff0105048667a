/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): a splash ad placement, loaded
 * through the AdMob splash adapter. A load that gets no answer within the fetch timeout is reported
 * as timed out.
 */
package com.brilano.sdk.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.ErrorCode;
import com.brilano.sdk.core.api.bridge.ATMediationLoader;
import com.brilano.sdk.mediation.adapters.admob.AdmobSplashAdapter;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashAdapter;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashEventListener;

public class ATSplashAd {
    private static final int DEFAULT_FETCH_TIMEOUT = 5000;

    private final ATMediationLoader loader;
    private final int fetchAdTimeout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATSplashAdListener listener;
    private boolean timedOut;
    private final Runnable timeoutRunnable = () -> {
        timedOut = true;
        if (listener != null) {
            listener.onAdLoadTimeout();
        }
    };

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this(context, placementId, listener, DEFAULT_FETCH_TIMEOUT);
    }

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.loader = new ATMediationLoader(context, placementId, AdmobSplashAdapter.class);
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout > 0 ? fetchAdTimeout : DEFAULT_FETCH_TIMEOUT;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(Object downloadListener) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        loader.setSourceStatusListener(listener);
    }

    public boolean isAdReady() {
        return loader.isReady();
    }

    public void loadAd() {
        if (loader.isLoading()) {
            return;
        }
        timedOut = false;
        handler.postDelayed(timeoutRunnable, fetchAdTimeout);
        loader.load(new ATMediationLoader.Callback() {
            @Override
            public void onLoaded() {
                handler.removeCallbacks(timeoutRunnable);
                if (listener != null) {
                    listener.onAdLoaded(timedOut);
                }
            }

            @Override
            public void onFailed(AdError error) {
                handler.removeCallbacks(timeoutRunnable);
                if (!timedOut && listener != null) {
                    listener.onNoAdError(error);
                }
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        if (!isAdReady()) {
            if (listener != null) {
                listener.onNoAdError(ErrorCode.getErrorCode(ErrorCode.adShowError, "", "No ad ready to show."));
            }
            return;
        }
        CustomSplashAdapter adapter = (CustomSplashAdapter) loader.getAdapter();
        adapter.internalShow(activity, container, new CustomSplashEventListener() {
            @Override
            public void onSplashAdShow() {
                if (listener != null) {
                    listener.onAdShow(loader.getAdInfo());
                }
            }

            @Override
            public void onSplashAdClicked() {
                if (listener != null) {
                    listener.onAdClick(loader.getAdInfo());
                }
            }

            @Override
            public void onSplashAdDismiss() {
                if (listener != null) {
                    listener.onAdDismiss(loader.getAdInfo(), new ATSplashAdExtraInfo(adapter.getDismissType()));
                }
            }

            @Override
            public void onSplashAdShowFail(AdError adError) {
                if (listener != null) {
                    listener.onNoAdError(adError);
                }
            }
        });
    }
}
