/*
 * Adapts an app-open ad from the Google ads SDK to the mediation framework's splash-ad contract.
 * loadCustomNetworkAd reads the unit id, payload and reporting mode from the server map and fails
 * early on an empty unit id. Otherwise it initializes the SDK through AdMobInitManager and calls
 * loadAd only when init succeeds. loadAd stores the loaded AppOpenAd and fills networkInfoMap,
 * loading on the main thread either from a bid payload or from a normal request. show then
 * attaches an event callback to that stored ad and forwards clicks, dismissals, show failures and
 * a single show report to mImpressionListener.
 */
package com.brilano.sdk.mediation.adapters.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdFormat;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.ErrorCode;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.brilano.sdk.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdmobSplashAdapter extends CustomSplashAdapter {
    public static final String TAG = "AdmobSplashAdapter";

    /**
     * Created in showAd and loadAd respectively; destory sets both to null.
     */
    AppOpenAdEventCallback adEventCallback;
    AdLoadCallback<AppOpenAd> adLoadCallback;
    Bundle extrasBundle = new Bundle();
    boolean destroyed = false;

    /**
     * Set by onAdLoaded; while non-null, isAdReady returns true and showAd can call show on it.
     */
    AppOpenAd appOpenAd;

    private String unitId = "";
    private int orientation;
    /**
     * Bid response string; when non-empty the ad is loaded from it instead of from an AdRequest.
     */
    private String payload;

    /**
     * True only when the server value admob_show_with_pay_info equals 1; the show is then reported
     * from onAdPaid, with a delayed fallback.
     */
    private boolean showWithPayInfo = false;
    /**
     * Ensures onSplashAdShow is sent once even when both onAdPaid and the 500 ms fallback run.
     */
    private boolean impressionSent = false;
    /**
     * Rebuilt on each loadAd, then filled with response info on load and ad value info on the
     * first paid event; null before any load.
     */
    Map<String, Object> networkInfoMap;

    /**
     * Clears the callback and bundle references and sets destroyed; appOpenAd is left as is, so
     * isAdReady still reflects a loaded ad.
     */
    @Override
    public void destory() {
        adLoadCallback = null;
        adEventCallback = null;
        extrasBundle = null;
        destroyed = true;
    }

    /**
     * Bid-token collection is delegated to the shared init manager, tagged with the app-open
     * format.
     */
    @Override
    public void getBidRequestInfo(final Context context, final Map<String, Object> serverInfoMap, final Map<String, Object> localInfoMap, final ATBidRequestInfoListener requestInfoListener) {
        AdMobInitManager.getInstance().getBidRequestInfo(context, serverInfoMap, localInfoMap, AdFormat.APP_OPEN_AD, requestInfoListener);
    }


    /**
     * Maps integer format keys to sibling AdMob adapter classes; a new map is built on every call.
     */
    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        Map<Integer, Class<? extends ATBaseAdAdapter>> adapterMap = new HashMap<>();
        adapterMap.put(2, AdmobBannerAdapter.class);
        adapterMap.put(3, AdmobInterstitialAdapter.class);
        adapterMap.put(0, AdmobAdapter.class);
        return adapterMap;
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

    /**
     * Readiness depends only on a stored ad, not on whether it has already been shown.
     */
    @Override
    public boolean isAdReady() {
        return appOpenAd != null;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverInfoMap, final Map<String, Object> localInfoMap) {
        unitId = ATInitMediation.getStringFromMap(serverInfoMap, "unit_id");
        payload = ATInitMediation.getStringFromMap(serverInfoMap, "payload");

        // Example: a server map without admob_show_with_pay_info yields the default 2, so
        // showWithPayInfo is false and the show is reported directly from
        // onAdShowedFullScreenContent.
        int showType = ATInitMediation.getIntFromMap(serverInfoMap, "admob_show_with_pay_info", 2);
        showWithPayInfo = showType == 1;


        // A null or empty unit id fails the load with an empty code before any SDK init.
        if (TextUtils.isEmpty(unitId)) {
            notifyATLoadFail("", "unitId is empty.");
            return;
        }
        orientation = ATInitMediation.getIntFromMap(serverInfoMap, "orientation", 1);
        final Context ctx = context.getApplicationContext();
        // Loading waits for SDK init; a failed init is reported as a load failure carrying the
        // init message.
        AdMobInitManager.getInstance().initSDK(ctx, serverInfoMap, new MediationInitCallback() {
            @Override
            public void onFail(String message) {
                notifyATLoadFail("", message);
            }

            @Override
            public void onSuccess() {
                loadAd(ctx, serverInfoMap, localInfoMap);
            }
        });
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean consent, boolean europeanUnionUser) {
        return AdMobInitManager.getInstance().setUserDataConsent(context, consent, europeanUnionUser);
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        showAd(activity, container);
    }

    /**
     * Runs only after init succeeds; networkInfoMap is replaced so info from a previous load does
     * not carry over.
     */
    private void loadAd(Context context, final Map<String, Object> serverInfoMap, Map<String, Object> localInfoMap) {
        networkInfoMap = new HashMap<>();
        adLoadCallback = new AdLoadCallback<AppOpenAd>() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdLoadCallback.super.onAdFailedToLoad(loadAdError);
                // The SDK's numeric error code is passed as a string in the load-fail report.
                notifyATLoadFail(String.valueOf(loadAdError.getCode()), loadAdError.getMessage());

            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                AdLoadCallback.super.onAdLoaded(appOpenAd);
                // Stored before notifying, so isAdReady is already true when onAdCacheLoaded
                // reaches the listener.
                AdmobSplashAdapter.this.appOpenAd = appOpenAd;
                ResponseInfo responseInfo = appOpenAd.getResponseInfo();
                // response_info and the entries filled by the init manager are added only when the
                // SDK returns response info.
                if(responseInfo != null){
                    networkInfoMap.put("response_info", responseInfo);
                    AdMobInitManager.getInstance().fillNetworkInfoMap(responseInfo.getResponseId(), networkInfoMap);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }
        };

        // The request is built even when a payload is used; the last argument tells the builder
        // whether a payload is present.
        final AdRequest adRequest = AdMobInitManager.getInstance().createAdRequestBuilder(context, unitId, serverInfoMap,localInfoMap,AdFormat.APP_OPEN_AD, !TextUtils.isEmpty(payload)).build();


        // Both load calls run on the main thread; any exception thrown while starting the load
        // becomes a load failure with an empty code.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(payload)) {
                        AppOpenAd.loadFromAdResponse(payload, adLoadCallback);
                    } else {
                        AppOpenAd.load(adRequest, adLoadCallback);
                    }

                } catch (Throwable throwable) {
                    notifyATLoadFail("", throwable.getMessage());
                }

            }
        });

    }

    /**
     * Precondition: appOpenAd was set by a prior onAdLoaded, since it is dereferenced without a
     * null check.
     */
    private void showAd(final Activity activity, final ViewGroup container) {

        adEventCallback = new AppOpenAdEventCallback() {
            @Override
            public void onAdClicked() {
                AppOpenAdEventCallback.super.onAdClicked();

                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AppOpenAdEventCallback.super.onAdDismissedFullScreenContent();

                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                AppOpenAdEventCallback.super.onAdFailedToShowFullScreenContent(fullScreenContentError);
                // mDismissType is set before the listener is told, and the show failure is
                // followed by a dismiss so the listener still sees the splash end.
                mDismissType = 99;
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "" + fullScreenContentError.getCode(), fullScreenContentError.getMessage()));
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            // Impressions are not forwarded; the show is reported from onAdPaid or
            // onAdShowedFullScreenContent instead.
            @Override
            public void onAdImpression() {
                AppOpenAdEventCallback.super.onAdImpression();
            }

            @Override
            public void onAdPaid(AdValue adValue) {
                AppOpenAdEventCallback.super.onAdPaid(adValue);

                // Paid events report a show only in pay-info mode, and only the first counts; ad
                // value info is written into networkInfoMap before onSplashAdShow, so the listener
                // can read it.
                if (!showWithPayInfo) {
                    return;
                }

                if (impressionSent) {
                    return;
                }
                impressionSent = true;
                AdMobInitManager.getInstance().fillAdValueInfo(networkInfoMap, adValue);

                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }


            }

            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenAdEventCallback.super.onAdShowedFullScreenContent();

                if (showWithPayInfo) {
                    // Prefer reporting the show from onAdPaid; fall back here if no paid event arrives in time.
                    postOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If onAdPaid already reported within the 500 ms, the flag is set and
                            // this returns; otherwise the show is reported once without ad value
                            // info.
                            if (impressionSent) {
                                return;
                            }
                            impressionSent = true;

                            if (mImpressionListener != null) {
                                mImpressionListener.onSplashAdShow();
                            }
                        }
                    }, 500);
                } else {
                    // Without pay info the show is reported at once and impressionSent is left
                    // untouched.
                    if (mImpressionListener != null) {
                        mImpressionListener.onSplashAdShow();
                    }
                }


            }
        };


        // The callback is attached before show so events raised by the show call reach it.
        appOpenAd.setAdEventCallback(adEventCallback);

        appOpenAd.show(activity);
    }

}
