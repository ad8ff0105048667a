package com.ralnoto.v380.utils.autoTest;

/**
 * Settings of the low-power wake-up and dormancy test (type 2): which device, how many logins and
 * the pause between them, in seconds.
 */
public class AutoTestLowPowerWakeUpAndDormancyConfigInfo extends AutoTestBaseConfigInfo {
    public int did;
    public int loginTimes;
    public int loginInterval;

    public AutoTestLowPowerWakeUpAndDormancyConfigInfo() {
        testType = 2;
    }

    @Override
    public String toString() {
        return "AutoTestLowPowerWakeUpAndDormancyConfigInfo{did=" + did + ", loginTimes=" + loginTimes
                + ", loginInterval=" + loginInterval + "}";
    }
}
