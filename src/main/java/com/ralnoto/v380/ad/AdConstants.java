/*
 * These are app and placement ids for the ad SDKs, kept as compile-time String constants. The
 * splash placements come as a cold-start and a hot-start pair for each prefix, while native,
 * interstitial and rewarded-video placements exist only under the TOPON_ prefix. Being static
 * final Strings, they are inlined into every class that reads them, so a changed value needs those
 * classes rebuilt.
 */
package com.ralnoto.v380.ad;

/** The ad SDKs' app and placement ids. */
public class AdConstants {
    public static final String TOPON_APP_ID = "";
    public static final String TOPON_APP_KEY = "";
    public static final String TOPON_SPLASH_AD_PLACEMENT_ID_COLD_START = "";
    public static final String TOPON_SPLASH_AD_PLACEMENT_ID_HOT_START = "";
    public static final String TOPON_NATIVE_AD_PLACEMENT_ID_DEVICE_LIST = "";
    public static final String TOPON_INTERSTITIAL_AD_PLACEMENT_ID = "";
    public static final String TOPON_REWARD_VIDEO_AD_PLACEMENT_ID = "";
    public static final String ADHUB_SPLASH_AD_PLACEMENT_ID_COLD_START = "";
    public static final String ADHUB_SPLASH_AD_PLACEMENT_ID_HOT_START = "";
}
