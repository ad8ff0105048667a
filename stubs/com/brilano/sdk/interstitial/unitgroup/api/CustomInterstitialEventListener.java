/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): how an interstitial adapter reports its show events. */
package com.brilano.sdk.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdClicked();

    void onInterstitialAdVideoError(String errorCode, String errorMsg);
}
