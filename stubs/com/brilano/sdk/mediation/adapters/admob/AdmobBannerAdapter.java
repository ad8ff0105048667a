/* Stand-in for the ad SDK's AdMob adapter module (com.brilano.sdk, not served): the banner adapter; it loads like the native one and so never holds an ad. */
package com.brilano.sdk.mediation.adapters.admob;

public class AdmobBannerAdapter extends AdmobAdapter {
}
