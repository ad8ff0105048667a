/*
 * Reuses the AdMob banner adapter unchanged, overriding only the network name, taken from
 * getGoogleAdManagerName, and the format map, which holds a single entry, key 0, for
 * GoogleAdAdapter.
 */
package com.brilano.sdk.mediation.adapters.admob;

import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

import java.util.HashMap;
import java.util.Map;

public class GoogleAdBannerAdapter extends AdmobBannerAdapter {

    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        Map<Integer, Class<? extends ATBaseAdAdapter>> adapterMap = new HashMap<>();
        adapterMap.put(0, GoogleAdAdapter.class);
        return adapterMap;
    }

    @Override
    public String getNetworkName() {
        return AdMobInitManager.getInstance().getGoogleAdManagerName();
    }
}
