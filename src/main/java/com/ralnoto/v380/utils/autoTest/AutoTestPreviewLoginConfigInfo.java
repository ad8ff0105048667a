package com.ralnoto.v380.utils.autoTest;

/**
 * Settings of the preview login test (type 1): which device, how many logins, the pause between
 * rounds and how long each preview is kept, in seconds.
 */
public class AutoTestPreviewLoginConfigInfo extends AutoTestBaseConfigInfo {
    public int did;
    public int loginTimes;
    public int loginInterval;
    public int wakeUpDuration;

    public AutoTestPreviewLoginConfigInfo() {
        testType = 1;
    }

    @Override
    public String toString() {
        return "AutoTestPreviewLoginConfigInfo{did=" + did + ", loginTimes=" + loginTimes
                + ", loginInterval=" + loginInterval + ", wakeUpDuration=" + wakeUpDuration + "}";
    }
}
