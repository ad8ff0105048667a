/*
 * Holds the user's ID, name, app mode and area for a feedback log line. The two ints default to 0
 * and the two strings to null until they are set.
 */
package com.ralnoto.sdk.tools.phoneCommonInfo;

/**
 * The signed-in user, as feedback logs carry them.
 */
public class UserInfo {
    private int userId;
    private String userName;
    private int appMode;
    private String area;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAppMode() {
        return appMode;
    }

    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String toString() {
        // The user name is printed as it is, so any log line built from this carries the name in
        // plain text.
        return "UserInfo{" + "userId=" + userId + ", " + "userName=" + userName + ", " + "appMode=" + appMode + ", " + "area=" + area + "}";
    }
}
