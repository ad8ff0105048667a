/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): how a splash ad was closed. */
package com.brilano.sdk.splashad.api;

public class ATSplashAdExtraInfo {
    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
