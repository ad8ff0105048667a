package com.ralnoto.v380.adhub.domestic.adHubReport;

import android.content.Context;

import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;

/** Counts the app's cold and hot starts for the ad report (BaseActivity.AdEventReport sends them). */
public class EventReportUtils {
    private static final String TAG = "EventReportUtils";

    public static void appStartEvent(Context context, String appId, String event) {
        SPUtil.startCoolEvent(context, 0);
        LogUtil.d(TAG, event + " appId=" + appId);
    }

    public static void appHotStartEvent(Context context, String appId, String event) {
        SPUtil.startHotEvent(context, 0);
        LogUtil.d(TAG, event + " appId=" + appId);
    }
}
