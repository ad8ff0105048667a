/* Stand-in for the ad SDK's AdMob adapter module (com.brilano.sdk, not served): the rewarded video adapter; it loads like the native one and so never holds an ad. */
package com.brilano.sdk.mediation.adapters.admob;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;

import java.util.Map;

public class AdmobRewardedVideoAdapter extends AdmobAdapter {
    protected void putRewardInfo(Map<String, Object> extraMap, RewardItem rewardItem) {
        extraMap.put("admob_reward_amount", rewardItem.getAmount());
        extraMap.put("admob_reward_type", rewardItem.getType());
    }
}
