/*
 * Request body for a points query that has only setters. Its values can leave the object only
 * through a serializer that reads fields directly, so the field names become the JSON keys.
 */
package com.ralnoto.v380.entities;

/**
 * What the points service is asked with for a user's points (sent as JSON).
 */
public class GetUserIntegralRequestParam {
    /**
     * Renaming any field here changes the request that is sent.
     */
    private String accessToken;
    private String appVersion;
    private int cloudUser;
    private int entrance;
    private int fromApp;
    private String language;
    private String prefers;
    private int signRemind;
    private int userId;
    private String userPosition;
    private String username;

    /**
     * Strings left unset stay null and ints left unset stay 0. Whether such a field is sent with
     * that default or left out depends on the serializer.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCloudUser(int cloudUser) {
        this.cloudUser = cloudUser;
    }

    public void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public void setFromApp(int fromApp) {
        this.fromApp = fromApp;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPrefers(String prefers) {
        this.prefers = prefers;
    }

    public void setSignRemind(int signRemind) {
        this.signRemind = signRemind;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
