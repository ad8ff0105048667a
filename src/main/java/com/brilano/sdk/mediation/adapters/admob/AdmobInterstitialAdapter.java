/*
 * Loads and shows a full-screen interstitial through the Google Mobile Ads SDK for a mediation
 * layer, and passes results to the inherited load and impression listeners. loadCustomNetworkAd
 * reads the unit id, bid payload and pay-info flag from server extras and initializes the network
 * through AdMobInitManager. On success, loadAd builds a request and starts the load on the main
 * thread. The loaded ad and the adLoaded flag together make isAdReady true, and show clears the
 * flag, attaches an event callback and displays the ad. With the pay-info flag set, the show event
 * waits for a paid event or a 500 ms fallback, whichever runs first.
 */
package com.brilano.sdk.mediation.adapters.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.libraries.ads.mobile.sdk.common.AdFormat;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.brilano.sdk.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdmobInterstitialAdapter extends CustomInterstitialAdapter {
    private static final String TAG = "AdmobInterstitialAdapter";

    /**
     * Set in onAdLoaded and cleared on load failure or in destory; show needs it to be non-null.
     */
    InterstitialAd interstitialAd;

    AdRequest adRequest = null;
    /**
     * Set true only after a successful load and reset at the start of show, so a loaded ad is
     * shown at most once even though interstitialAd keeps its reference.
     */
    boolean adLoaded = false;
    private String payload;
    private String unitId = "";
    /**
     * True only when server extras carry 1 for the key; a missing key gives the default 2, and any
     * other value gives false.
     */
    private boolean showWithPayInfo = false;
    /**
     * Shared by the paid callback and the delayed fallback; whichever runs first sets it and fires
     * the show event, and the other then skips.
     */
    private boolean payInfoReported = false;

    /**
     * A new map is created on each loadAd call, so this stays null until loading starts and
     * getNetworkInfoMap returns null before then.
     */
    Map<String, Object> networkInfoMap;

    private AdLoadCallback<InterstitialAd> loadCallback;
    private InterstitialAdEventCallback adEventCallback;

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBidRequestInfoListener listener) {
        // Bid request info is handed to the shared manager with the interstitial format.
        AdMobInitManager.getInstance().getBidRequestInfo(context, serverExtras, localExtras, AdFormat.INTERSTITIAL, listener);
    }

    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        // A fresh map is built on every call, keyed by integers, pointing at sibling adapter
        // classes.
        Map<Integer, Class<? extends ATBaseAdAdapter>> map = new HashMap<>();
        map.put(4, AdmobSplashAdapter.class);
        map.put(0, AdmobAdapter.class);
        return map;
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfoMap;
    }

    @Override
    public String getNetworkName() {
        return AdMobInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdMobInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public boolean isAdReady() {
        // Both checks are needed because the ad object remains set after show, while the flag is
        // cleared there.
        return interstitialAd != null && adLoaded;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        unitId = ATInitMediation.getStringFromMap(serverExtras, "unit_id");
        payload = ATInitMediation.getStringFromMap(serverExtras, "payload");
        // Example: 1 gives true; a missing key falls back to 2 and gives false; 0 gives false.
        showWithPayInfo = ATInitMediation.getIntFromMap(serverExtras, "admob_show_with_pay_info", 2) == 1;//2 -> default

        // The fields are stored before this check, so a failed check still leaves the empty unit
        // id visible through getNetworkPlacementId; the error uses an empty code.
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "unitId is empty.");
            }
            return;
        }
        // The application context is used both for initialization and, through the callback, for
        // the later request.
        Context ctx = context.getApplicationContext();
        AdMobInitManager.getInstance().initSDK(ctx, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // Loading starts only after initialization succeeds; onFail reports the manager's
                // message with an empty code.
                loadAd(ctx, serverExtras, localExtras);
            }

            @Override
            public void onFail(String errorMsg) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", errorMsg);
                }
            }
        });
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean canCollectPersonalData, boolean isEUTraffic) {
        return AdMobInitManager.getInstance().setUserDataConsent(context, canCollectPersonalData, isEUTraffic);
    }

    @Override
    public void show(Activity activity) {
        // If no ad is ready or the activity is null, the call does nothing and reports nothing.
        if(isAdReady() && activity != null) {
            // Cleared before showing so isAdReady returns false at once, before any ad callback
            // runs.
            adLoaded = false;

            adEventCallback = new InterstitialAdEventCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdShowedFullScreenContent();

                    // Example: a paid event at 200 ms reports first and sets payInfoReported, so
                    // the runnable at 500 ms skips; with no paid event by 500 ms, the runnable
                    // reports without filling value info.
                    if (showWithPayInfo) {
                        //上报时机 3 -> 延迟500ms兜底
                        postOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!payInfoReported) {
                                    payInfoReported = true;
                                    if (mImpressListener != null) {
                                        mImpressListener.onInterstitialAdShow();
                                    }
                                }
                            }
                        }, 500);
                    } else {
                        // Without the pay-info flag, the show event fires as soon as the content
                        // is shown.
                        if (mImpressListener != null) {
                            mImpressListener.onInterstitialAdShow();
                        }
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    InterstitialAdEventCallback.super.onAdDismissedFullScreenContent();
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onAdImpression() {
                    InterstitialAdEventCallback.super.onAdImpression();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
                    InterstitialAdEventCallback.super.onAdFailedToShowFullScreenContent(error);
                    // The inherited dismiss type is set before the error is reported.
                    mDismissType = 99;
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoError(String.valueOf(error.getCode()), error.getMessage());
                    }
                }

                @Override
                public void onAdClicked() {
                    InterstitialAdEventCallback.super.onAdClicked();
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdPaid(AdValue value) {
                    InterstitialAdEventCallback.super.onAdPaid(value);
                    // Paid events after the first report, or with the flag off, are ignored, so
                    // value info reaches networkInfoMap only on this path.
                    if (showWithPayInfo && !payInfoReported) {
                        payInfoReported = true;
                        //上报时机 1 -> 后上报
                        AdMobInitManager.getInstance().fillAdValueInfo(networkInfoMap, value);
                        if (mImpressListener != null) {
                            mImpressListener.onInterstitialAdShow();
                        }
                    }
                }
            };
            // The callback is attached just before show so that this show's events reach this
            // adapter's listeners.
            interstitialAd.setAdEventCallback(adEventCallback);
            interstitialAd.show(activity);
        }
    }

    /********* Asynchronous Loading InterstitialAd *******************/
    private void loadAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // The last argument tells the builder whether a bid payload is present.
        AdRequest.Builder requestBuilder = AdMobInitManager.getInstance().createAdRequestBuilder(context.getApplicationContext(), unitId, serverExtras, localExtras, AdFormat.INTERSTITIAL, !TextUtils.isEmpty(payload));
        adRequest = requestBuilder.build();
        networkInfoMap = new HashMap<>();

        loadCallback = new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                AdLoadCallback.super.onAdLoaded(ad);
                interstitialAd = ad;

                // Response info may be absent, in which case the map stays empty.
                ResponseInfo info = interstitialAd.getResponseInfo();
                if (info != null) {
                    networkInfoMap.put("response_info", info);
                    AdMobInitManager.getInstance().fillNetworkInfoMap(info.getResponseId(), networkInfoMap);
                }

                // The flag and the load event follow the map fill, so readiness is reported only
                // after network info is in place.
                adLoaded = true;
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdLoadCallback.super.onAdFailedToLoad(error);
                // Clearing the ad keeps isAdReady false after a failed load.
                interstitialAd = null;
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(error.getCode()), error.getMessage());
                }
            }
        };

        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-empty payload takes precedence, so the request built above goes unused
                    // in that case.
                    if (!TextUtils.isEmpty(payload)) {
                        InterstitialAd.loadFromAdResponse(payload, loadCallback);
                    } else {
                        InterstitialAd.load(adRequest, loadCallback);
                    }
                } catch (Throwable e) {
                    // Any throwable raised while starting the load is reported as a load error
                    // with an empty code; the message may be null.
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void destory() {
        try {
            if (interstitialAd != null) {
                // The event callback is detached before the reference is dropped, so the ad no
                // longer holds this adapter's callback.
                interstitialAd.setAdEventCallback(null);
                interstitialAd = null;
            }

            // Dropping these references makes isAdReady false and leaves nothing for show to
            // display until the next load.
            loadCallback = null;
            adEventCallback = null;
            adRequest = null;
        } catch (Exception e) {

        }
    }
}
