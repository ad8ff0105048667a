/*
 * Runs the AdMob interstitial adapter under the network name from getGoogleAdManagerName, with a
 * format map that points keys 4 and 0 at GoogleAdSplashAdapter and GoogleAdAdapter instead of the
 * AdMob classes.
 */
package com.brilano.sdk.mediation.adapters.admob;

import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

import java.util.HashMap;
import java.util.Map;

public class GoogleAdInterstitialAdapter extends AdmobInterstitialAdapter {


    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        Map<Integer, Class<? extends ATBaseAdAdapter>> adapterMap = new HashMap<>();
        adapterMap.put(4, GoogleAdSplashAdapter.class);
        adapterMap.put(0, GoogleAdAdapter.class);
        return adapterMap;
    }

    @Override
    public String getNetworkName() {
        return AdMobInitManager.getInstance().getGoogleAdManagerName();
    }
}
