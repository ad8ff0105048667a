/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): a splash ad's events, with deep links and download prompts. */
package com.brilano.sdk.splashad.api;

import android.content.Context;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATNetworkConfirmInfo;

public interface ATSplashExListener extends ATSplashAdListener {
    void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess);

    void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo networkConfirmInfo);

    default void onSplashAdReward(ATAdInfo atAdInfo) {
    }
}
