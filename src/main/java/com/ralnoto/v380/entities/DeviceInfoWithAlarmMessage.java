package com.ralnoto.v380.entities;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A device of the device list together with its latest alarm messages and what the list keeps of
 * it while the app runs. Built from a DeviceInfo, whose values it takes over.
 */
public class DeviceInfoWithAlarmMessage extends DeviceInfo {
    private List<ObjectAlarmMessage> mAlarmMessageList = new ArrayList<>();
    /** When the alarm switch last changed here (ms); a refresh within 30 s keeps it. */
    private long lAlarmStatusChangeTime;
    /** The low-power device's battery reading as the server last gave it. */
    private String lowPowerDeviceEq = "";
    /** The device's place within its group. */
    private int groupSort;

    public DeviceInfoWithAlarmMessage(DeviceInfo deviceInfo, List<ObjectAlarmMessage> alarmMessageList) {
        if (deviceInfo != null) {
            copyFields(deviceInfo);
            if (deviceInfo instanceof DeviceInfoWithAlarmMessage) {
                DeviceInfoWithAlarmMessage other = (DeviceInfoWithAlarmMessage) deviceInfo;
                lAlarmStatusChangeTime = other.lAlarmStatusChangeTime;
                lowPowerDeviceEq = other.lowPowerDeviceEq;
                groupSort = other.groupSort;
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

    public long getlAlarmStatusChangeTime() {
        return lAlarmStatusChangeTime;
    }

    public void setlAlarmStatusChangeTime(long time) {
        lAlarmStatusChangeTime = time;
    }

    public void setLowPowerDeviceEq(String eq) {
        lowPowerDeviceEq = eq;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int sort) {
        groupSort = sort;
    }
}
