/*
 * Stand-in for JPush (cn.jpush, not served): the app's push service. There is no push server here,
 * so the device never gets a registration id and no push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setSmartPushEnable(Context context, boolean enable) {
    }

    /** Empty until registered with the push server, which never happens here. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
