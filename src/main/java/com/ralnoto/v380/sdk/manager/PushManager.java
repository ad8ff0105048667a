package com.ralnoto.v380.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;

/**
 * The alarm push settings (whether the user receives alarm pushes) and this phone's push
 * registration, kept in the preferences; updatePush hands the registration to the account.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static PushManager sInstance;

    /** The user receives alarm pushes. */
    public static boolean isRecvMsg = true;
    /** The home page shows the tip that notifications are off. */
    public static boolean sIsShowPushMsgTips = true;
    public static boolean IsSoftwareOpen = false;
    public static boolean IsSoftwareRunning = false;

    private String mRegistrationId = "";
    private String mPushToken = "";
    private boolean mInitialized;

    public static synchronized void initialize() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
    }

    public static synchronized PushManager getInstance() {
        initialize();
        return sInstance;
    }

    public void loadPushAlarmSettings(Context context) {
        SharedPreferences sp = SPUtil.getAppSharePreferences(context);
        isRecvMsg = sp.getBoolean("KEY_PUSH_IS_RECV_MSG", true);
        sIsShowPushMsgTips = sp.getBoolean("KEY_PUSH_SHOW_MSG_TIPS", true);
        mRegistrationId = sp.getString("KEY_PUSH_REGISTRATION_ID", "");
        mPushToken = sp.getString("KEY_PUSH_TOKEN", "");
    }

    public void saveAlarmPushSettings(Context context) {
        SPUtil.getAppSharePreferences(context).edit()
                .putBoolean("KEY_PUSH_IS_RECV_MSG", isRecvMsg)
                .putBoolean("KEY_PUSH_SHOW_MSG_TIPS", sIsShowPushMsgTips)
                .apply();
    }

    /** Starts receiving pushes when the user wants them. */
    public void initPush(Context context, boolean recvMsg) {
        isRecvMsg = recvMsg;
        mInitialized = recvMsg;
        LogUtil.i(TAG, "initPush isRecvMsg = " + recvMsg);
    }

    /** The phone maker's push service: 0 none (the general push channel). */
    public int getBrandType() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        switch (brand) {
            case "huawei":
            case "honor":
                return 1;
            case "xiaomi":
            case "redmi":
                return 2;
            case "oppo":
                return 3;
            case "vivo":
                return 4;
            default:
                return 0;
        }
    }

    public void savePushInfo(Context context, String registrationId, String pushToken, int brandType) {
        mRegistrationId = registrationId == null ? "" : registrationId;
        mPushToken = pushToken == null ? "" : pushToken;
        SPUtil.getAppSharePreferences(context).edit()
                .putString("KEY_PUSH_REGISTRATION_ID", mRegistrationId)
                .putString("KEY_PUSH_TOKEN", mPushToken)
                .putInt("KEY_PUSH_BRAND_TYPE", brandType)
                .apply();
    }

    /** Tags this phone's registration with the logged-in user, so the user's alarms reach it. */
    public void setJPushTag(Context context) {
        String tag = GlobalDefines.sLoginUserId > 0 ? String.valueOf(GlobalDefines.sLoginUserId) : "";
        SPUtil.getAppSharePreferences(context).edit().putString("KEY_PUSH_TAG", tag).apply();
        LogUtil.i(TAG, "setJPushTag tag = " + tag);
    }

    /** Applies the current settings: with pushes on and a user logged in, the registration is tagged again. */
    public void updatePush(Context context) {
        saveAlarmPushSettings(context);
        if (isRecvMsg && mInitialized && GlobalDefines.sAPPMode == 1) {
            setJPushTag(context);
        }
    }
}
