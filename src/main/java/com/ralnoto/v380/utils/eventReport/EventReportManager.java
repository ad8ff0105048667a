/*
 * Builds one JSON object per user event and passes its text to OkHttpUtil.reportEvent. Each public
 * method names an event and lists its own fields as key/value pairs, and report adds the fields
 * every event shares. The single shared instance keeps two values across calls: the network type
 * last given to setNetType, and a counter that numbers log-in clicks. Nothing is built or sent
 * while GlobalConfiguration.sIsSupportEventReport is false, and reward-ad events also need
 * sIsSupportEventRewardAdStatus.
 */
package com.ralnoto.v380.utils.eventReport;

import android.content.Context;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.EventLoginCancel;
import com.ralnoto.sdk.objects.EventLoginClick;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reports user events (device log-in clicks and cancels, adding a device, verification codes,
 * rewarded ads) to the event server while GlobalConfiguration.sIsSupportEventReport is on.
 */
public class EventReportManager {
    private static final String TAG = "EventReportManager";
    private static EventReportManager sInstance;
    /**
     * getAndIncrement hands out distinct ids even when clicks come from several threads at once;
     * the first id is 1.
     */
    private final AtomicInteger mNextEventId = new AtomicInteger(1);
    /**
     * Every report reads this as wifi 1 or 0; it stays false until setNetType is called.
     */
    private boolean mIsWifi;

    public enum CurrentPage {
        Alarm_Event, Cloud_Replay
    }

    public enum RewardAdStatus {
        Show_Error, Finish, Exit, Count_Limit
    }

    public enum ServiceType {
        PreRecord, ThreeDayFree
    }

    /**
     * Synchronized so two threads calling this for the first time cannot each create an instance.
     */
    public static synchronized EventReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventReportManager();
        }
        return sInstance;
    }

    public void setNetType(boolean isWifi) {
        mIsWifi = isWifi;
    }

    /** Reports the click on a device's log-in; returns the event's id, which its cancel names. */
    public int clickDevLogin(EventLoginClick click) {
        // The id is taken before report checks the flag, so the counter advances even while
        // reporting is off.
        int id = mNextEventId.getAndIncrement();
        report("dev_login_click", "event_id", id, "info", String.valueOf(click));
        return id;
    }

    public void devLoginCancel(EventLoginCancel cancel) {
        report("dev_login_cancel", "info", String.valueOf(cancel));
    }

    public void clickAddDeviceByID(Context context, String deviceId) {
        report("add_device_by_id", "device_id", deviceId);
    }

    public void clickNotReceiveVerifyCode(Context context, String account, int sendType) {
        report("not_receive_verify_code", "account", account, "send_type", sendType);
    }

    public void add4gDevConnectWaitPage(Context context, int deviceId, String countryCode, int status, int waitSeconds, int showType) {
        report("add_4g_wait", "device_id", deviceId, "country", countryCode, "status", status,
                "wait", waitSeconds, "show_type", showType);
    }

    public void uploadRewardAdStatus(Context context, int deviceId, ServiceType serviceType, RewardAdStatus status,
                                     CurrentPage page, int count) {
        // This is checked before report's own check, so a reward-ad event is sent only when both
        // flags are on.
        if (!GlobalConfiguration.sIsSupportEventRewardAdStatus) {
            return;
        }
        report("reward_ad_status", "device_id", deviceId, "service", serviceType.name(), "status", status.name(),
                "page", page.name(), "count", count);
    }

    /**
     * keyValues alternate key, value, key, value; the event and the common fields are put first.
     */
    private void report(String event, Object... keyValues) {
        if (!GlobalConfiguration.sIsSupportEventReport) {
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("event", event);
            o.put("user_id", GlobalDefines.sLoginUserId);
            o.put("wifi", mIsWifi ? 1 : 0);
            // Seconds since the epoch, not milliseconds.
            o.put("time", System.currentTimeMillis() / 1000);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // The loop stops at the last full pair, so a trailing key without a value is
                // dropped: ("a", 1, "b") puts only a=1. A key that repeats a common field such as
                // "time" replaces its value.
                o.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "report: " + e);
            return;
        }
        LogUtil.d(TAG, "report " + o);
        OkHttpUtil.reportEvent(o.toString());
    }
}
