/* Stand-in for the ad SDK's AdMob adapter module (com.brilano.sdk, not served): the Google Ad Manager native adapter. */
package com.brilano.sdk.mediation.adapters.admob;

public class GoogleAdAdapter extends AdmobAdapter {
    @Override
    public String getNetworkName() {
        return AdMobInitManager.getInstance().getGoogleAdManagerName();
    }
}
