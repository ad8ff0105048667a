/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): its entry point. Ad objects load
 * only once init has been called, through the ad network adapters, and no network here ever fills
 * an ad.
 */
package com.brilano.sdk.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ATSDK {
    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
            "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    private static String sAppId;

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
    }

    public static boolean isInited() {
        return sAppId != null;
    }

    public static boolean isEUTraffic(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return EU_COUNTRIES.contains(locale.getCountry().toUpperCase(Locale.ROOT));
    }

    /** There is no consent form to show here: the dialog closes at once, without consent given. */
    public static void showGDPRConsentDialog(Activity activity, ATGDPRConsentDismissListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDismiss(new ATGDPRConsentDismissListener.ConsentDismissInfo()));
        }
    }

    /** Targeting data for the ad server; there is none to send it to. */
    public static void initCustomMap(Map<String, Object> customMap) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void setPersonalizedAdStatus(int status) {
    }

    /** Hands the ids a test device is known by: there is no advertising id without Play services. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("AndroidID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("GAID", "");
        } catch (JSONException e) {
            return;
        }
        callback.deviceInfo(info.toString());
    }

    /** Forces an ad network in the SDK's debug mode; no network fills here either way. */
    public static void setDebuggerConfig(Context context, String deviceId, ATDebuggerConfig config) {
    }
}
