/*
 * Holds the app's name, package and version for a feedback log line. The strings start as null and
 * the version code as 0 until they are set, and toString prints all four on one line.
 */
package com.ralnoto.sdk.tools.phoneCommonInfo;

/**
 * The app's name, package and version, as feedback logs carry them.
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private String versionName;
    /**
     * The numeric version is kept apart from versionName and is never derived from it. It stays 0
     * if it is never set, so a log showing 0 may only mean it was not filled in.
     */
    private int versionCode;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "AppInfo{" + "appName=" + appName + ", " + "packageName=" + packageName + ", " + "versionName=" + versionName + ", " + "versionCode=" + versionCode + "}";
    }
}
