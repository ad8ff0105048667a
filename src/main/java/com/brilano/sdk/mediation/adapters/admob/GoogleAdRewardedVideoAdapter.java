/*
 * Runs the AdMob rewarded adapter under the network name from getGoogleAdManagerName.
 * putRewardInfo writes the reward's amount and type into the given extras map in place, under
 * google_reward_amount and google_reward_type, and the format map holds one entry, key 3, for
 * GoogleAdInterstitialAdapter.
 */
package com.brilano.sdk.mediation.adapters.admob;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

import java.util.HashMap;
import java.util.Map;

public class GoogleAdRewardedVideoAdapter extends AdmobRewardedVideoAdapter{
    @Override
    protected void putRewardInfo(Map<String, Object> extraMap, RewardItem rewardItem) {
        extraMap.put("google_reward_amount", rewardItem.getAmount());
        extraMap.put("google_reward_type", rewardItem.getType());
    }
    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        Map<Integer, Class<? extends ATBaseAdAdapter>> adapterMap = new HashMap<>();
        adapterMap.put(3, GoogleAdInterstitialAdapter.class);
        return adapterMap;
    }

    @Override
    public String getNetworkName() {
        return AdMobInitManager.getInstance().getGoogleAdManagerName();
    }
}
