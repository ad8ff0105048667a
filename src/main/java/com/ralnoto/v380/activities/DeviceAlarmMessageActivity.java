package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;

/**
 * A camera's alarm messages (opened from the device list, or at one message from a notice).
 */
public class DeviceAlarmMessageActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    private static final String KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
    private static final String KEY_MESSAGE_ID = "KEY_MESSAGE_ID";

    public static void actionStart(Activity activity, int deviceId, DeviceInfo deviceInfo) {
        actionStart(activity, deviceId, deviceInfo, 0L);
    }

    public static void actionStart(Activity activity, int deviceId, DeviceInfo deviceInfo, long messageId) {
        Intent intent = new Intent(activity, DeviceAlarmMessageActivity.class);
        intent.putExtra("KEY_DEVICE_ID", deviceInfo != null ? deviceInfo.getnDevID() : deviceId);
        intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
        intent.putExtra(KEY_MESSAGE_ID, messageId);
        activity.startActivity(intent);
    }

    @Override
    protected void initPage(Intent intent) {
        DeviceInfo deviceInfo = intent.getParcelableExtra(KEY_DEVICE_INFO);
        int deviceId = intent.getIntExtra("KEY_DEVICE_ID", 0);
        String name = deviceInfo != null && deviceInfo.getStrName() != null && !deviceInfo.getStrName().isEmpty()
                ? deviceInfo.getStrName() : String.valueOf(deviceId);
        setPageTitle(getString(R.string.str_alarm_message_title, name));
        long messageId = intent.getLongExtra(KEY_MESSAGE_ID, 0L);
        setPageContent(messageId != 0 ? getString(R.string.str_alarm_message_at, messageId) : getString(R.string.str_alarm_message_empty));
    }
}
