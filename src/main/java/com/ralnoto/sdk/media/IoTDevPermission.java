package com.ralnoto.sdk.media;

/**
 * What a user may do with a shared device, from the permission bits the server gives: live view,
 * playback, talk (input), PTZ, settings, alarm information and location.
 */
public class IoTDevPermission {
    public static final long LIVE = 0x01;
    public static final long INPUT = 0x04;
    public static final long SETTING = 0x10;
    public static final long ALARM_INFORMATION = 0x20;
    public static final long LOCATION = 0x40;

    private final long permission;

    public IoTDevPermission(long permission) {
        this.permission = permission;
    }

    private boolean has(long bit) {
        return (permission & bit) != 0;
    }

    public boolean isHasLive() {
        return has(LIVE);
    }

    public boolean isHasInput() {
        return has(INPUT);
    }

    public boolean isHasSetting() {
        return has(SETTING);
    }

    public boolean isHasAlarmInformation() {
        return has(ALARM_INFORMATION);
    }

    public boolean isHasPermissionLocation() {
        return has(LOCATION);
    }
}
