/*
 * Keeps the app's stored settings and counters in three SharedPreferences files behind static
 * getters and setters, each bound to a fixed key, some with a device id, user id, channel or scene
 * appended so every device or user gets its own entry. The private typed helpers all go to the
 * main file, while developer switches and screen nicknames open their own files directly. Every
 * write goes through apply, so the value is visible to readers at once while the disk write
 * happens later. moveSharedPreferencesData migrates an older file into the main one, and the ad
 * event counters and the bottom native ad day window keep running state across launches.
 */
package com.ralnoto.v380.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's SharedPreferences: the main file ("v380"), the developer options file and the screen
 * nickname file, with the keys the app reads and writes through named getters and setters.
 */
public class SPUtil {
    /**
     * Renaming any of these file names would make the app read a new, empty file and lose what was
     * stored.
     */
    public static final String SP_APP = "v380";
    public static final String SP_DEVELOPER_OPTION = "v380_developer_option";
    public static final String SP_SCREEN_NICKNAME = "v380_screen_nickname";
    /** The file the first versions kept everything in; moveSharedPreferencesData copies it over. */
    private static final String SP_OLD = "share_data";

    public static SharedPreferences getAppSharePreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return app(context).getSharedPreferences(SP_APP, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDeveloperOptionSP(Context context) {
        return app(context).getSharedPreferences(SP_DEVELOPER_OPTION, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getScreenNicknameSP(Context context) {
        return app(context).getSharedPreferences(SP_SCREEN_NICKNAME, Context.MODE_PRIVATE);
    }

    /** The application context; before the application is attached (attachBaseContext) the context itself. */
    private static Context app(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /**
     * Shorthand for the main file; every private typed helper below reads and writes only there,
     * so keys of the other two files must be reached through their own accessors.
     */
    private static SharedPreferences sp(Context context) {
        return getAppSharePreferences(context);
    }

    private static int getInt(Context c, String key, int def) {
        // Returns def when the key is absent; SharedPreferences throws ClassCastException if the
        // key holds a value of another type.
        return sp(c).getInt(key, def);
    }

    private static void putInt(Context c, String key, int value) {
        // apply makes the value visible to readers at once and writes the file in the background.
        sp(c).edit().putInt(key, value).apply();
    }

    private static long getLong(Context c, String key, long def) {
        return sp(c).getLong(key, def);
    }

    private static void putLong(Context c, String key, long value) {
        sp(c).edit().putLong(key, value).apply();
    }

    private static boolean getBoolean(Context c, String key, boolean def) {
        return sp(c).getBoolean(key, def);
    }

    private static void putBoolean(Context c, String key, boolean value) {
        sp(c).edit().putBoolean(key, value).apply();
    }

    private static String getString(Context c, String key, String def) {
        return sp(c).getString(key, def);
    }

    private static void putString(Context c, String key, String value) {
        sp(c).edit().putString(key, value).apply();
    }

    /** Copies what the old preference file holds into the app file once, then empties the old one. */
    public static void moveSharedPreferencesData(Context context) {
        SharedPreferences old = app(context).getSharedPreferences(SP_OLD, Context.MODE_PRIVATE);
        Map<String, ?> all = old.getAll();
        // An empty old file returns at once; since the copy below ends by clearing it, every call
        // after the first successful one stops here.
        if (all.isEmpty()) {
            return;
        }
        // One editor collects every entry, so all of them are applied together.
        SharedPreferences.Editor editor = sp(context).edit();
        // An old key overwrites a main-file key of the same name.
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            // Each value is put back with its own type so the typed getters of the main file can
            // still read it; for example an old Long stays a Long for getLong.
            if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v != null) {
                // Any other non-null value is stored as its String.valueOf text; a String keeps
                // its value.
                editor.putString(e.getKey(), String.valueOf(v));
            }
        }
        editor.apply();
        // Cleared only after the copy is applied, which keeps a second call from copying again.
        old.edit().clear().apply();
    }

    // Event counters for the ad report: type 0 counts one event, type 1 hands over the count
    // gathered since the last report and starts again from 0.
    private static int countEvent(Context c, String key, int type) {
        SharedPreferences sp = sp(c);
        // An unset counter starts at 0.
        int count = sp.getInt(key, 0);
        if (type == 0) {
            // Pre-increment stores and returns the new count: a stored 4 becomes 5.
            sp.edit().putInt(key, ++count).apply();
            return count;
        }
        // Any type other than 0 takes this path; a stored 7 is returned and the key set back to 0,
        // so the next report counts from zero.
        sp.edit().putInt(key, 0).apply();
        return count;
    }

    /**
     * Each counter below has its own key, so counts of different events never mix; all follow
     * countEvent's type rule.
     */
    public static int startCoolEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_START_COOL", type);
    }

    public static int startHotEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_START_HOT", type);
    }

    public static int AdSdkInitEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_AD_SDK_INIT", type);
    }

    public static int AdRequestEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_AD_REQUEST", type);
    }

    public static int AdShowEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_AD_SHOW", type);
    }

    public static int AdServerConnectFailure(Context c, int type) {
        return countEvent(c, "KEY_EVENT_AD_SERVER_FAILURE", type);
    }

    public static int freeAdEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_FREE_AD", type);
    }

    public static int AdHubNotificationRequestEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_NOTIFICATION_AD_REQUEST", type);
    }

    public static int AdHubNotificationShowEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_NOTIFICATION_AD_SHOW", type);
    }

    public static int interstitialAdRequestEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_INTERSTITIAL_AD_REQUEST", type);
    }

    public static int interstitialAdShowEvent(Context c, int type) {
        return countEvent(c, "KEY_EVENT_INTERSTITIAL_AD_SHOW", type);
    }

    /** The ad switch as the server last gave it: 0 not known, 1 on, 2 off. */
    public static void AdSwitchStatus(Context c, int status) {
        putInt(c, "KEY_AD_SWITCH_STATUS", status);
    }

    public static boolean getHasShowAd(Context c) {
        return getBoolean(c, "KEY_HAS_SHOW_AD", false);
    }

    public static void setHasShowAd(Context c, boolean shown) {
        putBoolean(c, "KEY_HAS_SHOW_AD", shown);
    }

    public static int getSplashAdType(Context c) {
        return getInt(c, "KEY_SPLASH_AD_TYPE", 10);
    }

    public static void setSplashAdType(Context c, int type) {
        putInt(c, "KEY_SPLASH_AD_TYPE", type);
    }

    public static int getTopOnDebugConfigType(Context c) {
        return getInt(c, "KEY_TOPON_DEBUG_CONFIG_TYPE", 0);
    }

    public static void setTopOnDebugConfigType(Context c, int type) {
        putInt(c, "KEY_TOPON_DEBUG_CONFIG_TYPE", type);
    }

    public static String getTopOnDebugModeInfo(Context c) {
        // Empty when nothing is stored; passing null to putString removes the key, so this still
        // returns an empty string.
        return getString(c, "KEY_TOPON_DEBUG_MODE_INFO", "");
    }

    public static void setTopOnDebugModeInfo(Context c, String info) {
        putString(c, "KEY_TOPON_DEBUG_MODE_INFO", info);
    }

    public static boolean isSupportPersonalized(Context c) {
        // Personalization counts as allowed until it has been set false.
        return getBoolean(c, "KEY_SUPPORT_PERSONALIZED", true);
    }

    public static void setSupportPersonalized(Context c, boolean support) {
        putBoolean(c, "KEY_SUPPORT_PERSONALIZED", support);
    }

    public static int getInterstitialAdCurrentDayShowCount(Context c) {
        // Unlike the bottom native count, this count has no day window here; it changes only
        // through its setter.
        return getInt(c, "KEY_INTERSTITIAL_AD_DAY_SHOW_COUNT", 0);
    }

    public static void setInterstitialAdCurrentDayShowCount(Context c, int count) {
        putInt(c, "KEY_INTERSTITIAL_AD_DAY_SHOW_COUNT", count);
    }

    public static long getInterstitialAdLastShowTime(Context c) {
        // 0 when no show time has been stored.
        return getLong(c, "KEY_INTERSTITIAL_AD_LAST_SHOW_TIME", 0L);
    }

    public static void setInterstitialAdLastShowTime(Context c, long time) {
        putLong(c, "KEY_INTERSTITIAL_AD_LAST_SHOW_TIME", time);
    }

    public static int getNotifyMsgOpenedSplashAdCurrentDayShowCount(Context c) {
        return getInt(c, "KEY_NOTIFY_SPLASH_AD_DAY_SHOW_COUNT", 0);
    }

    public static void setNotifyMsgOpenedSplashAdCurrentDayShowCount(Context c, int count) {
        putInt(c, "KEY_NOTIFY_SPLASH_AD_DAY_SHOW_COUNT", count);
    }

    public static void setNotifyMsgOpenedSplashAdLastShowTime(Context c, long time) {
        putLong(c, "KEY_NOTIFY_SPLASH_AD_LAST_SHOW_TIME", time);
    }

    public static int getRewardVideoAdShowCount(Context c) {
        return getInt(c, "KEY_REWARD_VIDEO_AD_SHOW_COUNT", 0);
    }

    public static void setRewardVideoAdShowCount(Context c, int count) {
        putInt(c, "KEY_REWARD_VIDEO_AD_SHOW_COUNT", count);
    }

    public static long getRewardVideoAdLastShowTimestamp(Context c) {
        return getLong(c, "KEY_REWARD_VIDEO_AD_LAST_SHOW_TIME", 0L);
    }

    public static void setRewardVideoAdLastShowTimestamp(Context c, long time) {
        putLong(c, "KEY_REWARD_VIDEO_AD_LAST_SHOW_TIME", time);
    }

    public static int getBottomNativeAdShowCount(Context c) {
        // Read as stored; the count does not reset by itself when the day ends, only when
        // addBottomNativeAdShowCount next runs after the stored day end.
        return getInt(c, "KEY_BOTTOM_NATIVE_AD_SHOW_COUNT", 0);
    }

    /** Adds to the day's count; the first show of a day also marks the day's start and end. */
    public static void addBottomNativeAdShowCount(Context c, int add) {
        SharedPreferences sp = sp(c);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = sp.edit();
        // The day end is 0 when unset or after a reset, so the first call, and the first call
        // after the stored day ends, starts a new day.
        if (now > sp.getLong("KEY_BOTTOM_NATIVE_AD_DAY_END", 0L)) {
            // Calendar.getInstance uses the default time zone and the current time, so the day is
            // the phone's local day.
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.set(java.util.Calendar.HOUR_OF_DAY, 0);
            day.set(java.util.Calendar.MINUTE, 0);
            day.set(java.util.Calendar.SECOND, 0);
            day.set(java.util.Calendar.MILLISECOND, 0);
            editor.putLong("KEY_BOTTOM_NATIVE_AD_DAY_START", day.getTimeInMillis());
            // The end is the last millisecond of the day: for a start at 00:00:00.000 it is start
            // + 86,400,000 − 1, that is 23:59:59.999.
            editor.putLong("KEY_BOTTOM_NATIVE_AD_DAY_END", day.getTimeInMillis() + 24L * 3600 * 1000 - 1);
            // A new day starts the count at add rather than adding to the previous day's total.
            editor.putInt("KEY_BOTTOM_NATIVE_AD_SHOW_COUNT", add);
        } else {
            // Within the day counts add up: a stored 2 plus an add of 1 gives 3.
            editor.putInt("KEY_BOTTOM_NATIVE_AD_SHOW_COUNT", sp.getInt("KEY_BOTTOM_NATIVE_AD_SHOW_COUNT", 0) + add);
        }
        editor.apply();
    }

    public static void resetBottomNativeAdShowCount(Context c) {
        // Zeroing the day end makes the next addBottomNativeAdShowCount open a fresh day.
        sp(c).edit().putInt("KEY_BOTTOM_NATIVE_AD_SHOW_COUNT", 0)
                .putLong("KEY_BOTTOM_NATIVE_AD_DAY_START", 0L)
                .putLong("KEY_BOTTOM_NATIVE_AD_DAY_END", 0L).apply();
    }

    public static long getBottomNativeAdShowDayStartTimeStamp(Context c) {
        return getLong(c, "KEY_BOTTOM_NATIVE_AD_DAY_START", 0L);
    }

    public static long getBottomNativeAdShowDayEndTimeStamp(Context c) {
        return getLong(c, "KEY_BOTTOM_NATIVE_AD_DAY_END", 0L);
    }

    public static long getBottomNativeAdShowTimeStamp(Context c) {
        // Show and close times are separate keys from the day window and change only through their
        // setters.
        return getLong(c, "KEY_BOTTOM_NATIVE_AD_SHOW_TIME", 0L);
    }

    public static void setBottomNativeAdShowTimeStamp(Context c, long time) {
        putLong(c, "KEY_BOTTOM_NATIVE_AD_SHOW_TIME", time);
    }

    public static long getBottomNativeAdCloseTimestamp(Context c) {
        return getLong(c, "KEY_BOTTOM_NATIVE_AD_CLOSE_TIME", 0L);
    }

    public static void setBottomNativeAdCloseTimestamp(Context c, long time) {
        putLong(c, "KEY_BOTTOM_NATIVE_AD_CLOSE_TIME", time);
    }

    public static long getAccountRegisterTimestamp(Context c) {
        // 0 when no registration time has been stored.
        return getLong(c, "KEY_ACCOUNT_REGISTER_TIMESTAMP", 0L);
    }

    public static boolean getAutoLinkSW(Context c) {
        // The developer switches are read from the developer options file, not the main file, and
        // are off unless set.
        return getDeveloperOptionSP(c).getBoolean("KEY_AUTO_LINK_SW", false);
    }

    public static boolean getInternationalConnectSW(Context c) {
        return getDeveloperOptionSP(c).getBoolean("KEY_INTERNATIONAL_CONNECT_SW", false);
    }

    public static boolean getScreenShotOptimizeSW(Context c) {
        return getDeveloperOptionSP(c).getBoolean("KEY_SCREENSHOT_OPTIMIZE_SW", false);
    }

    public static void setAssignAppVersion(Context c, boolean assign, String version) {
        // The enable flag and the value are written in one edit, so they are applied together.
        getDeveloperOptionSP(c).edit().putBoolean("key_assign_app_version_enable", assign)
                .putString("key_assign_app_version", version).apply();
    }

    public static void setAssignUpdateAppID(Context c, boolean assign, int appId) {
        getDeveloperOptionSP(c).edit().putBoolean("key_assign_update_app_id_enable", assign)
                .putInt("key_assign_update_app_id", appId).apply();
    }

    public static void setShowGoogleOrderTipsToast(Context c, boolean show) {
        // Developer setters like this write one boolean to the developer options file, the file
        // the developer getters above read.
        getDeveloperOptionSP(c).edit().putBoolean("KEY_SHOW_GOOGLE_ORDER_TIPS_TOAST", show).apply();
    }

    public static void setShowGuidePage(Context c, boolean show) {
        getDeveloperOptionSP(c).edit().putBoolean("KEY_WHETHER_SHOW_GUIDE_PAGE", show).apply();
    }

    public static void setSkipDeviceList4GQuery(Context c, boolean skip) {
        getDeveloperOptionSP(c).edit().putBoolean("KEY_CUSTOMIZED_SKIP_DEVICE_LIST_4G_QUERY", skip).apply();
    }

    public static void setIoTPreviewAutoStreamEnable(Context c, boolean enable) {
        getDeveloperOptionSP(c).edit().putBoolean("key_enable_iot_preview_auto_stream", enable).apply();
    }

    public static void setPreviewCodeStreamDisplayEnable(Context c, boolean enable) {
        getDeveloperOptionSP(c).edit().putBoolean("key_enable_preview_flow_statistics_display", enable).apply();
    }

    public static void setWhetherShowImageResolvingPower(Context c, boolean show) {
        getDeveloperOptionSP(c).edit().putBoolean("KEY_WHETHER_SHOW_IMAGE_RESOLVING_POWER", show).apply();
    }

    public static void setWhetherShowOTAResult(Context c, boolean show) {
        getDeveloperOptionSP(c).edit().putBoolean("KEY_WHETHER_SHOW_OTA_RESULT", show).apply();
    }

    public static void setKeyIsExperOptimization(Context c, boolean on) {
        getDeveloperOptionSP(c).edit().putBoolean("KEY_IS_EXPER_OPTIMIZATION", on).apply();
    }

    /**
     * Public, so other classes can use the same key string as this setter.
     */
    public static final String KEY_ACCEPTED_AGREEMENT_VERSION_CODE = "KEY_ACCEPTED_AGREEMENT_VERSION_CODE";

    public static void setAcceptedAgreementVersionCode(Context c, int versionCode) {
        putInt(c, KEY_ACCEPTED_AGREEMENT_VERSION_CODE, versionCode);
    }

    /** The version whose launch guide the user went through, -1 before the first. */
    public static int getAppNewVersionCode(Context c) {
        return getInt(c, "KEY_APP_NEW_VERSION_CODE", -1);
    }

    public static void saveAppNewVersionInfo(Context c, int versionCode, long time) {
        // Version code and time go into one edit and are applied together.
        sp(c).edit().putInt("KEY_APP_NEW_VERSION_CODE", versionCode)
                .putLong("KEY_APP_NEW_VERSION_TIME", time).apply();
    }

    public static String getFactoryId(Context c) {
        return getString(c, "KEY_FACTORY_ID", "");
    }

    public static void setFactoryId(Context c, String factoryId) {
        putString(c, "KEY_FACTORY_ID", factoryId);
    }

    public static void setGooglePlayPaymentLink(Context c, String link) {
        putString(c, "KEY_GOOGLE_PLAY_PAYMENT_LINK", link);
    }

    public static void setRewardPushON(Context c, boolean on) {
        putBoolean(c, "KEY_REWARD_PUSH_ON", on);
    }

    public static boolean isPushSwitchNotificationON(Context c) {
        // Both this and the permission dialog flag read false until something stores true under
        // their keys.
        return getBoolean(c, "KEY_PUSH_SWITCH_NOTIFICATION_ON", false);
    }

    public static boolean getPermissionDialogIgnore(Context c) {
        return getBoolean(c, "KEY_PERMISSION_DIALOG_IGNORE", false);
    }

    /** Whether app feedback may be sent now: none was sent in the last minute. */
    public static boolean getSubmitAppFeedback(Context c) {
        long last = getLong(c, "KEY_SUBMIT_APP_FEEDBACK_TIME", 0);
        // A stored 0 means none was sent. Math.abs also lets a send through when the stored time
        // is a minute or more in the future; for example last 1,000,000 and now 1,030,000 give
        // 30,000, so false.
        return last == 0 || Math.abs(System.currentTimeMillis() - last) >= 60_000;
    }

    /** Notes that app feedback was just sent. */
    public static void setSubmitAppFeedback(Context c) {
        // Stamps the current time that getSubmitAppFeedback compares against.
        putLong(c, "KEY_SUBMIT_APP_FEEDBACK_TIME", System.currentTimeMillis());
    }

    public static boolean isNeedShowIntegralGuide(Context c) {
        // Shown until closeIntegralGuide stores false; nothing here turns it back on.
        return getBoolean(c, "KEY_SHOW_INTEGRAL_GUIDE", true);
    }

    public static void closeIntegralGuide(Context c) {
        putBoolean(c, "KEY_SHOW_INTEGRAL_GUIDE", false);
    }

    public static boolean isNeedShowIntegralGuideProfile(Context c) {
        // A separate flag from isNeedShowIntegralGuide, so closing one guide leaves the other
        // showing.
        return getBoolean(c, "KEY_SHOW_INTEGRAL_GUIDE_PROFILE", true);
    }

    public static void closeIntegralGuideProfile(Context c) {
        putBoolean(c, "KEY_SHOW_INTEGRAL_GUIDE_PROFILE", false);
    }

    public static String getLastShowSignInDialogDate(Context c, int userId) {
        // Kept per user: user 42 reads KEY_LAST_SIGN_IN_DIALOG_DATE_42, so users on one phone do
        // not share the date.
        return getString(c, "KEY_LAST_SIGN_IN_DIALOG_DATE_" + userId, "");
    }

    public static void setLastShowSignInDialogDate(Context c, int userId, String date) {
        putString(c, "KEY_LAST_SIGN_IN_DIALOG_DATE_" + userId, date);
    }

    public static boolean getRatingMainSwitch(Context c) {
        // Rating switches default to off.
        return getBoolean(c, "KEY_RATING_MAIN_SWITCH", false);
    }

    public static void setRatingMainSwitch(Context c, boolean on) {
        putBoolean(c, "KEY_RATING_MAIN_SWITCH", on);
    }

    public static boolean getRatingCloudReplaySwitch(Context c) {
        return getBoolean(c, "KEY_RATING_CLOUD_REPLAY_SWITCH", false);
    }

    public static void setRatingCloudReplaySwitch(Context c, boolean on) {
        putBoolean(c, "KEY_RATING_CLOUD_REPLAY_SWITCH", on);
    }

    public static void setRatingGuardSwitch(Context c, boolean on) {
        putBoolean(c, "KEY_RATING_GUARD_SWITCH", on);
    }

    public static int getCurrentCloudServiceType(Context c) {
        return getInt(c, "KEY_CURRENT_CLOUD_SERVICE_TYPE", 0);
    }

    public static void setCurrentCloudServiceType(Context c, int type) {
        putInt(c, "KEY_CURRENT_CLOUD_SERVICE_TYPE", type);
    }

    public static int getCurrentTimeAlbumType(Context c) {
        // Cloud service and time album types both read 0 until set.
        return getInt(c, "KEY_CURRENT_TIME_ALBUM_TYPE", 0);
    }

    public static void setCurrentTimeAlbumType(Context c, int type) {
        putInt(c, "KEY_CURRENT_TIME_ALBUM_TYPE", type);
    }

    public static int getCloudServiceWelfareDeviceID(Context c) {
        // One device id for the whole app, 0 when none is recorded; recording another replaces it.
        return getInt(c, "KEY_CLOUD_SERVICE_WELFARE_DEVICE_ID", 0);
    }

    public static void recordGetCloudServiceWelfareBindDevice(Context c, int deviceId) {
        putInt(c, "KEY_CLOUD_SERVICE_WELFARE_DEVICE_ID", deviceId);
    }

    public static float getAOVPlaySpeed(Context c) {
        // Read with getFloat directly, as the typed helpers have no float variant; unset it reads
        // 1.0.
        return sp(c).getFloat("KEY_AOV_PLAY_SPEED", 1.0f);
    }

    public static void setAOVPlaySpeed(Context c, float speed) {
        sp(c).edit().putFloat("KEY_AOV_PLAY_SPEED", speed).apply();
    }

    public static boolean isShowReplayGuide(Context c) {
        return getBoolean(c, "KEY_SHOW_REPLAY_GUIDE", true);
    }

    public static void setShowReplayGuide(Context c, boolean show) {
        putBoolean(c, "KEY_SHOW_REPLAY_GUIDE", show);
    }

    public static int getLastCardReplayMode(Context c, int deviceId) {
        // Kept per device, so each camera remembers its own card replay mode; 0 when none was
        // stored.
        return getInt(c, "KEY_LAST_CARD_REPLAY_MODE_" + deviceId, 0);
    }

    public static void setLastCardReplayMode(Context c, int deviceId, int mode) {
        putInt(c, "KEY_LAST_CARD_REPLAY_MODE_" + deviceId, mode);
    }

    public static int getLastCloudReplayMode(Context c, int deviceId) {
        return getInt(c, "KEY_LAST_CLOUD_REPLAY_MODE_" + deviceId, 0);
    }

    public static void setLastCloudReplayMode(Context c, int deviceId, int mode) {
        putInt(c, "KEY_LAST_CLOUD_REPLAY_MODE_" + deviceId, mode);
    }

    public static long getReplayClosePromotionTime(Context c, int deviceId) {
        // A per-device time, 0 when none was stored.
        return getLong(c, "KEY_REPLAY_CLOSE_PROMOTION_TIME_" + deviceId, 0L);
    }

    public static void setReplayClosePromotionTime(Context c, int deviceId, long time) {
        putLong(c, "KEY_REPLAY_CLOSE_PROMOTION_TIME_" + deviceId, time);
    }

    public static long getReplayCloseUnlockOfficialPlanPromotionTime(Context c, int deviceId) {
        // Same per-device pattern as the promotion close time but under a different key, so both
        // times are tracked apart.
        return getLong(c, "KEY_REPLAY_CLOSE_UNLOCK_PLAN_PROMOTION_TIME_" + deviceId, 0L);
    }

    public static void setReplayCloseUnlockOfficialPlanPromotionTime(Context c, int deviceId, long time) {
        putLong(c, "KEY_REPLAY_CLOSE_UNLOCK_PLAN_PROMOTION_TIME_" + deviceId, time);
    }

    public static long getLastShowCloudServiceActiveTipsTimestamp(Context c, int deviceId) {
        // Active and renew tips times are kept per device under separate keys; 0 means nothing
        // stored.
        return getLong(c, "KEY_CLOUD_SERVICE_ACTIVE_TIPS_TIME_" + deviceId, 0L);
    }

    public static void setLastShowCloudServiceActiveTipsTimestamp(Context c, int deviceId, long time) {
        putLong(c, "KEY_CLOUD_SERVICE_ACTIVE_TIPS_TIME_" + deviceId, time);
    }

    public static long getLastShowCloudServiceRenewTipsTimestamp(Context c, int deviceId) {
        return getLong(c, "KEY_CLOUD_SERVICE_RENEW_TIPS_TIME_" + deviceId, 0L);
    }

    public static void setLastShowCloudServiceRenewTipsTimestamp(Context c, int deviceId, long time) {
        putLong(c, "KEY_CLOUD_SERVICE_RENEW_TIPS_TIME_" + deviceId, time);
    }

    public static long getLastShowAiAlertServicePennyActiveTipsTimestamp(Context c, String scene, int deviceId) {
        // Scene and device id are appended without a separator: scene "a" and device 12 give
        // KEY_AI_ALERT_PENNY_ACTIVE_TIPS_TIMEa12.
        return getLong(c, "KEY_AI_ALERT_PENNY_ACTIVE_TIPS_TIME" + scene + deviceId, 0L);
    }

    public static void setLastShowAiAlertServicePennyActiveTipsTimestamp(Context c, String scene, int deviceId, long time) {
        putLong(c, "KEY_AI_ALERT_PENNY_ACTIVE_TIPS_TIME" + scene + deviceId, time);
    }

    public static long getLastShowAiAlertServicePennyRenewTipsTimestamp(Context c, String scene, int deviceId) {
        // Same key shape as the active tips time above: prefix, scene, then device id.
        return getLong(c, "KEY_AI_ALERT_PENNY_RENEW_TIPS_TIME" + scene + deviceId, 0L);
    }

    public static void setLastShowAiAlertServicePennyRenewTipsTimestamp(Context c, String scene, int deviceId, long time) {
        putLong(c, "KEY_AI_ALERT_PENNY_RENEW_TIPS_TIME" + scene + deviceId, time);
    }

    public static String getLowPowerDeviceElectricQuantityEQ(Context c, int deviceId) {
        return getString(c, "KEY_LOW_POWER_EQ_" + deviceId, "");
    }

    public static void putLowPowerDeviceElectricQuantityEQ(Context c, int deviceId, String eq) {
        putString(c, "KEY_LOW_POWER_EQ_" + deviceId, eq);
    }

    public static String getDeviceQRCode(Context c, int deviceId) {
        // Empty when no QR content was saved for the device.
        return getString(c, "KEY_DEVICE_QR_CODE_" + deviceId, "");
    }

    public static void saveDeviceQRCode(Context c, int deviceId, String content) {
        putString(c, "KEY_DEVICE_QR_CODE_" + deviceId, content);
    }

    public static void saveQrContentToLocal(Context c, String deviceId, String content) {
        // Writes the same key as saveDeviceQRCode with the id as text, so "12" here and 12 there
        // address the same entry.
        putString(c, "KEY_DEVICE_QR_CODE_" + deviceId, content);
    }

    public static String getScreenNicknameKey(int deviceId, int vsChn) {
        // Device 7, channel 0 gives KEY_SCREEN_NICKNAME_7_0; the getter, setter and clear below
        // all build keys this way.
        return "KEY_SCREEN_NICKNAME_" + deviceId + "_" + vsChn;
    }

    public static String getScreenNickname(Context c, int deviceId, int vsChn) {
        return getScreenNicknameSP(c).getString(getScreenNicknameKey(deviceId, vsChn), "");
    }

    public static void setScreenNickname(Context c, int deviceId, int vsChn, String nickname) {
        // Written to the nickname file, not the main one.
        getScreenNicknameSP(c).edit().putString(getScreenNicknameKey(deviceId, vsChn), nickname).apply();
    }

    /** Clears one screen's nickname, or every screen's of the device when vsChn is -1. */
    public static void clearScreenNickname(Context c, int deviceId, int vsChn) {
        SharedPreferences sp = getScreenNicknameSP(c);
        SharedPreferences.Editor editor = sp.edit();
        if (vsChn == -1) {
            // The trailing underscore keeps device 7 from matching device 70's keys, which begin
            // KEY_SCREEN_NICKNAME_70_.
            String prefix = "KEY_SCREEN_NICKNAME_" + deviceId + "_";
            // Removals are staged on the editor, not made on the map getAll returns, and take
            // effect at apply.
            for (String key : sp.getAll().keySet()) {
                if (key.startsWith(prefix)) {
                    editor.remove(key);
                }
            }
        } else {
            // Any other channel removes only that one key; removing a key that is not there is no
            // error.
            editor.remove(getScreenNicknameKey(deviceId, vsChn));
        }
        // Applies the removals staged above in one write.
        editor.apply();
    }

    public static void clearAllScreenNickname(Context c) {
        // Empties only the nickname file; the main and developer files are untouched.
        getScreenNicknameSP(c).edit().clear().apply();
    }
}
