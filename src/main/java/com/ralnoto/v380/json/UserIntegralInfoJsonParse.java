package com.ralnoto.v380.json;

/**
 * The points service's reply for a user: code 0 on success, the token for its uploads, where to
 * upload sign-ins and the user's latest points record.
 */
public class UserIntegralInfoJsonParse {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        private BurialConfig burial_config;
        private SignInInfoJsonParse.DataData.UserLatestPointData user_latest_point;

        public String getAccess_token() {
            return access_token;
        }

        public BurialConfig getBurial_config() {
            return burial_config;
        }

        public SignInInfoJsonParse.DataData.UserLatestPointData getUser_latest_point() {
            return user_latest_point;
        }
    }

    /** Where sign-in records go, and whether they are sent at all. */
    public static class BurialConfig {
        private String base_url;
        private boolean is_upload;

        public String getBase_url() {
            return base_url;
        }

        public boolean isIs_upload() {
            return is_upload;
        }
    }
}
