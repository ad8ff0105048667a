/*
 * Request body for a sign-in upload, filled through setters and then serialized. It has no
 * getters, so a serializer that reads fields directly is the only way the values leave. The
 * snake_case field names are therefore the keys that are sent, and renaming one changes the
 * request.
 */
package com.ralnoto.v380.entities;

import com.ralnoto.v380.json.SignInInfoJsonParse;

/**
 * A sign-in record uploaded to the points service (sent as JSON).
 */
public class IntegralUploadInfo {
    private int user_id;
    private String user_position;
    private int from_app;
    private String app_version;
    private int phone_type;
    private int cloud_user;
    private int sign_remind;
    private int sign_type;
    /**
     * Nested point record taken from a sign-in reply's data and held by reference. Changes made to
     * that record before serialization show up in the upload.
     */
    private SignInInfoJsonParse.DataData.UserLatestPointData user_latest_point;
    private String access_token;
    /**
     * Held as a long. Changing it to int would cut off millisecond epoch values, which do not fit
     * in 32 bits.
     */
    private long timestamp;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_position(String user_position) {
        this.user_position = user_position;
    }

    public void setFrom_app(int from_app) {
        this.from_app = from_app;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setPhone_type(int phone_type) {
        this.phone_type = phone_type;
    }

    public void setCloud_user(int cloud_user) {
        this.cloud_user = cloud_user;
    }

    public void setSign_remind(int sign_remind) {
        this.sign_remind = sign_remind;
    }

    public void setSign_type(int sign_type) {
        this.sign_type = sign_type;
    }

    public void setUser_latest_point(SignInInfoJsonParse.DataData.UserLatestPointData user_latest_point) {
        this.user_latest_point = user_latest_point;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
