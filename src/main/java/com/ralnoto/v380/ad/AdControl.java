package com.ralnoto.v380.ad;

/** What decides whether and which ads show now: the server's ad type and free-ad flag, and how the app was started. */
public class AdControl {
    /** 0: no third-party ads; 10 / 50: TopOn. */
    public static int sThirdAdType = 0;
    public static boolean sFreeAd = false;
    public static boolean sIsColdStart = true;
    public static boolean sIsLaunchByNotifyMsgOpened = false;
    public static int sAdRequestTimeOutValue = 5 * 1000;
}
