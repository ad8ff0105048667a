/*
 * Gathers the app, phone, user and ad records for one feedback line. Each setter keeps the
 * reference it is given. toString nests each part's own toString output and prints null for any
 * part that was not set.
 */
package com.ralnoto.sdk.tools.feedback.adInfo;

import com.ralnoto.sdk.tools.phoneCommonInfo.AppInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.PhoneInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.UserInfo;

/**
 * A feedback log line about an ad: the app, phone, user and the ad event.
 */
public class FeedbackAdLogInfo {
    private AppInfo appInfo;
    /**
     * The field is named deviceInfo although its type is PhoneInfo; the getter, the setter and
     * toString all use that name.
     */
    private PhoneInfo deviceInfo;
    private UserInfo userInfo;
    private FeedbackAdInfo adInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public PhoneInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(PhoneInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public FeedbackAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(FeedbackAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String toString() {
        return "FeedbackAdLogInfo{" + "appInfo=" + appInfo + ", " + "deviceInfo=" + deviceInfo + ", " + "userInfo=" + userInfo + ", " + "adInfo=" + adInfo + "}";
    }
}
