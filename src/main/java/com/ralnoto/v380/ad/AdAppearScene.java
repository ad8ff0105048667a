package com.ralnoto.v380.ad;

/** Where an ad is shown: the splash ad's screens and the rewarded video's pages. */
public enum AdAppearScene {
    SPLASH_AD_LAUNCH_COLD_START,
    SPLASH_AD_LAUNCH_HOT_START,
    SPLASH_AD_LOGIN_PAGE,
    SPLASH_AD_HOME_PAGE,
    REWARD_VIDEO_AD_ALARM_EVENT,
    REWARD_VIDEO_AD_CLOUD_REPLAY
}
