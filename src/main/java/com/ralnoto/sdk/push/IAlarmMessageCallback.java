package com.ralnoto.sdk.push;

import com.ralnoto.sdk.objects.ObjectAlarmMessage;

import java.util.List;

/**
 * Receives the alarm messages of a device, or why they could not be had.
 */
public interface IAlarmMessageCallback {
    void onSuccess(int nDevID, List<ObjectAlarmMessage> alarmMessages);

    void onFailure(int code, String errorStr);
}
