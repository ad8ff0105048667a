/*
 * Builds a playback descriptor from three sources through the createFrom overloads, each returning
 * null for null input. A RecordVideoInfo supplies the file fields and, when its segment has a
 * start time, that segment's date and times; a UCloudPlayInfo or ObjectAlarmMessage supplies a
 * timestamp that NVTime splits into local date and time fields. Any field a source does not set
 * stays 0.
 */
package com.ralnoto.sdk.objects;

/**
 * What the media library needs to play back one recording: file, source, day and start time,
 * play position and speed.
 */
public class HSRecFileInfo {
    public int nFileID;
    public String strFileName;
    public int nFileSource;
    public int nSegmentID;
    public int uYear;
    public int uMonth;
    public int uDay;
    public int uStartHour;
    public int uStartMin;
    public int uStartSec;
    public int uEndHour;
    public int uEndMin;
    public int uEndSec;
    public long lPlayTime;
    /**
     * Starts at 1.0F; only the UCloudPlayInfo overload changes it.
     */
    public float speed = 1.0F;

    public static HSRecFileInfo createFrom(RecordVideoInfo info) {
        if (info == null) {
            return null;
        }
        HSRecFileInfo f = new HSRecFileInfo();
        f.nFileID = info.getnFileID();
        f.strFileName = info.getStrFileName();
        f.nFileSource = info.nFileSource;
        f.uStartHour = info.getuStartHour();
        f.uStartMin = info.getuStartMin();
        f.uStartSec = info.getuStartSec();
        f.uEndHour = info.getuEndHour();
        f.uEndMin = info.getuEndMin();
        f.uEndSec = info.getuEndSec();
        RecSegment segment = info.getRecSegment();
        // The segment's start overwrites the start hour, minute and second copied above and is the
        // only source of year, month, day, segment id and lPlayTime here, so without a segment
        // those stay 0. The end times are overwritten only when the segment also has an end.
        if (segment != null && segment.getNvtStartTime() != null) {
            NVTime start = segment.getNvtStartTime();
            f.nSegmentID = segment.getnSegmentID();
            f.uYear = start.getuYear();
            f.uMonth = start.getuMonth();
            f.uDay = start.getuDay();
            f.uStartHour = start.getuHour();
            f.uStartMin = start.getuMin();
            f.uStartSec = start.getuSec();
            f.lPlayTime = start.getlTime();
            NVTime end = segment.getNvtEndTime();
            if (end != null) {
                f.uEndHour = end.getuHour();
                f.uEndMin = end.getuMin();
                f.uEndSec = end.getuSec();
            }
        }
        return f;
    }

    public static HSRecFileInfo createFrom(UCloudPlayInfo info) {
        if (info == null) {
            return null;
        }
        HSRecFileInfo f = new HSRecFileInfo();
        f.nFileID = info.getFileId();
        f.nFileSource = info.getPlayType();
        f.lPlayTime = info.getPlayTimestamp();
        f.speed = info.getSpeed();
        // false makes NVTime read the timestamp in the JVM's default time zone, so the same
        // timestamp yields different hour fields in different zones; the end fields stay 0.
        NVTime t = new NVTime(info.getPlayTimestamp(), false);
        f.uYear = t.getuYear();
        f.uMonth = t.getuMonth();
        f.uDay = t.getuDay();
        f.uStartHour = t.getuHour();
        f.uStartMin = t.getuMin();
        f.uStartSec = t.getuSec();
        return f;
    }

    public static HSRecFileInfo createFrom(ObjectAlarmMessage message) {
        if (message == null) {
            return null;
        }
        HSRecFileInfo f = new HSRecFileInfo();
        f.nFileID = (int) message.getlVideoID();
        f.lPlayTime = message.getlVideoTimestamp();
        // Same local-time split as the cloud overload; nFileSource stays 0 and speed stays 1.0F.
        NVTime t = new NVTime(message.getlVideoTimestamp(), false);
        f.uYear = t.getuYear();
        f.uMonth = t.getuMonth();
        f.uDay = t.getuDay();
        f.uStartHour = t.getuHour();
        f.uStartMin = t.getuMin();
        f.uStartSec = t.getuSec();
        return f;
    }
}
