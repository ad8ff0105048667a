package com.ralnoto.v380.ad;

/** Where a splash ad is shown. */
public enum AdAppearScene {
    SPLASH_AD_LAUNCH_COLD_START,
    SPLASH_AD_LAUNCH_HOT_START,
    SPLASH_AD_LOGIN_PAGE,
    SPLASH_AD_HOME_PAGE
}
