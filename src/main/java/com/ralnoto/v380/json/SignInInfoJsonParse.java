package com.ralnoto.v380.json;

/**
 * The sign-in part of the points service's replies: the user's latest points record.
 */
public class SignInInfoJsonParse {
    public static class DataData {
        /** When the user last signed in and whether sign-in reminders are on. */
        public static class UserLatestPointData {
            private String last_sign_date;
            private int sign_remind;

            public String getLast_sign_date() {
                return last_sign_date;
            }

            public int getSign_remind() {
                return sign_remind;
            }
        }
    }
}
