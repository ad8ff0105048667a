/*
 * Stand-in for the ad SDK's AdMob adapter module (com.brilano.sdk, not served): the native ad adapter. Google's SDK stand-in answers its load with no fill, so it never
 * holds an ad.
 */
package com.brilano.sdk.mediation.adapters.admob;

import android.content.Context;
import android.text.TextUtils;

import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoader;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import java.util.Map;

/**
 * Reads unit_id from the server extras and fails at once when it is empty, then initialises
 * through AdMobInitManager and passes on only load failures. isAdReady is fixed at false and
 * destory does nothing, so this adapter never reports an ad as held.
 */
public class AdmobAdapter extends ATBaseAdAdapter {
    private String unitId = "";

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        unitId = ATInitMediation.getStringFromMap(serverExtras, "unit_id");
        if (TextUtils.isEmpty(unitId)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "unitId is empty.");
            }
            return;
        }
        AdMobInitManager.getInstance().initSDK(context.getApplicationContext(), serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                AdLoader.load(unitId, new AdLoadCallback<Object>() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(String.valueOf(error.getCode()), error.getMessage());
                        }
                    }
                });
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
    public boolean isAdReady() {
        return false;
    }

    @Override
    public void destory() {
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
}
