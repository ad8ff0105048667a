/*
 * Runs the splash adapter above under the network name from getGoogleAdManagerName; its format map
 * keeps the keys 2, 3 and 0 of AdmobSplashAdapter but points them at GoogleAdBannerAdapter,
 * GoogleAdInterstitialAdapter and GoogleAdAdapter.
 */
package com.brilano.sdk.mediation.adapters.admob;

import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

import java.util.HashMap;
import java.util.Map;

public class GoogleAdSplashAdapter extends AdmobSplashAdapter{
    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        Map<Integer, Class<? extends ATBaseAdAdapter>> adapterMap = new HashMap<>();
        adapterMap.put(2, GoogleAdBannerAdapter.class);
        adapterMap.put(3, GoogleAdInterstitialAdapter.class);
        adapterMap.put(0, GoogleAdAdapter.class);
        return adapterMap;
    }

    @Override
    public String getNetworkName() {
        return AdMobInitManager.getInstance().getGoogleAdManagerName();
    }
}
