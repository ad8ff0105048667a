/*
 * Gathers details of the app, the device and the logged-in user into AppInfo, PhoneInfo and
 * UserInfo objects, and into short strings for the MQ getters, all through one shared instance.
 * getAppInfo also records the version name that getMQAppVersion returns, so that getter gives an
 * empty string until getAppInfo has read the package once. The user object is built from the
 * GlobalDefines fields on the first getUserInfo call and then kept.
 */
package com.ralnoto.v380.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralnoto.sdk.tools.phoneCommonInfo.AppInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.PhoneInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.UserInfo;

import java.util.Locale;

/** What the feedback log and the MQTT log-in tell about the app, the phone and the user. */
public class PhoneBaseInfoCollectUtil {
    private static PhoneBaseInfoCollectUtil sInstance;
    private UserInfo mUserInfo;
    private String mAppVersion = "";

    /**
     * Synchronized so that two threads asking first cannot each create an instance.
     */
    public static synchronized PhoneBaseInfoCollectUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PhoneBaseInfoCollectUtil();
        }
        return sInstance;
    }

    public AppInfo getAppInfo(Context context) {
        AppInfo info = new AppInfo();
        info.setPackageName(context.getPackageName());
        info.setAppName(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.setVersionName(pi.versionName);
            info.setVersionCode(pi.versionCode);
            // Kept for getMQAppVersion; a null version name is stored as an empty string.
            mAppVersion = pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the info carries only the package and app name, and mAppVersion keeps its
            // earlier value.
            LogUtil.e("PhoneBaseInfoCollectUtil", "getAppInfo: " + e);
        }
        return info;
    }

    public PhoneInfo getPhoneInfo(Context context) {
        PhoneInfo info = new PhoneInfo();
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setLanguage(Locale.getDefault().toLanguageTag());
        return info;
    }

    /** The user as the preferences hold it, until setUserInfo gives a newer one. */
    public UserInfo getUserInfo(Context context) {
        // Once this object exists, later changes to the GlobalDefines fields are not seen here.
        if (mUserInfo == null) {
            UserInfo info = new UserInfo();
            info.setUserId(GlobalDefines.sLoginUserId);
            info.setUserName(GlobalDefines.sUsername);
            info.setAppMode(GlobalDefines.sAPPMode);
            info.setArea(GlobalDefines.sArea);
            mUserInfo = info;
        }
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public String getMQSysVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getMQAppVersion() {
        return mAppVersion;
    }

    public String getMQBrand() {
        // Brand and model joined by one space.
        return Build.BRAND + " " + Build.MODEL;
    }
}
