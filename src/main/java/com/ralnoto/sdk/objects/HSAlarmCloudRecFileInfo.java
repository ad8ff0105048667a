package com.ralnoto.sdk.objects;

/**
 * The cloud video that belongs to an alarm picture, as the media library plays it.
 */
public class HSAlarmCloudRecFileInfo {
    public int nAccountID;
    public String strPrivateToken;
    public String strServerToken;
    public long lVideoID;
    public long lImageAlarmTime;
}
