/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): how a splash adapter reports its show events. */
package com.brilano.sdk.splashad.unitgroup.api;

import com.brilano.sdk.core.api.AdError;

public interface CustomSplashEventListener {
    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();

    void onSplashAdShowFail(AdError adError);
}
