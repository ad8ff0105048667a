package com.ralnoto.v380.entities;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A device of the device list together with its latest alarm messages and whether it has unread
 * ones. Built from a DeviceInfo, whose values it takes over.
 */
public class DeviceInfoWithAlarmMessage extends DeviceInfo {
    private List<ObjectAlarmMessage> mAlarmMessageList = new ArrayList<>();
    private boolean mHaveAlarmMessage;

    public DeviceInfoWithAlarmMessage(DeviceInfo deviceInfo, List<ObjectAlarmMessage> alarmMessageList) {
        if (deviceInfo != null) {
            copyFields(deviceInfo);
            if (deviceInfo instanceof DeviceInfoWithAlarmMessage) {
                mHaveAlarmMessage = ((DeviceInfoWithAlarmMessage) deviceInfo).mHaveAlarmMessage;
            }
        }
        if (alarmMessageList != null) {
            mAlarmMessageList = new ArrayList<>(alarmMessageList);
        }
    }

    /** Takes over every value the DeviceInfo holds. */
    private void copyFields(DeviceInfo from) {
        for (Class<?> c = DeviceInfo.class; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, f.get(from));
                } catch (Exception ignored) {
                    // a final field keeps the value the constructor gave it
                }
            }
        }
    }

    public List<ObjectAlarmMessage> getAlarmMessageList() {
        return mAlarmMessageList;
    }

    public boolean isHaveAlarmMessage() {
        return mHaveAlarmMessage;
    }

    public void setHaveAlarmMessage(boolean haveAlarmMessage) {
        mHaveAlarmMessage = haveAlarmMessage;
    }
}
