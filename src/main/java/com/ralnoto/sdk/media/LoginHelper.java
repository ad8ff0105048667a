/*
 * Logs devices in through the media library, reports whether they are on line, obtains session
 * keys, and asks the dispatch-assigned signalling server to call a device or its MQ service.
 * Device log-ins and the status probe call the library directly on the calling thread. The
 * status-list and key-exchange HTTP calls go through postSync, which blocks on a lock until OkHttp
 * answers or the wait ends. The signalling calls go through post, which returns at once and later
 * reports through a BodyHandler: 256 with the body, or -257 with null.
 */
package com.ralnoto.sdk.media;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;
import com.ralnoto.sdk.objects.CallSignalHttpsResult;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.objects.KeyExchangeHttpsResult;
import com.ralnoto.sdk.objects.KeyExchangeLanResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.tools.DispatchUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.HttpUtils;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Logs in to devices (through the media library, which talks to the device) and asks the
 * signalling service for the stream server of a device: call signal and MQ service requests go
 * to the dispatch-assigned server over HTTP, the answer comes back on the given callback with
 * transport code 256 when there is a body.
 */
public final class LoginHelper {
    private static final String TAG = "LoginHelper";

    /** The key the device password is first encrypted with on its way to the device. */
    public static String sRandomKey = "hs-dev-login-key";
    /** The log-in protocol of devices (0 the default). */
    public static int sDevLoginProtocol = 0;

    /**
     * No instances; every member is static, the nested holder class included.
     */
    private LoginHelper() {
    }

    /** A settings log-in over MQ: the device's config and the log-in. */
    public static class DeviceConfigInfoAndLoginHandle {
        private final DeviceConfigInfo deviceConfigInfo;
        private final LoginHandle loginHandle;

        /**
         * Pairs the two results of loginFromMq without copying either.
         */
        public DeviceConfigInfoAndLoginHandle(DeviceConfigInfo deviceConfigInfo, LoginHandle loginHandle) {
            this.deviceConfigInfo = deviceConfigInfo;
            this.loginHandle = loginHandle;
        }

        public DeviceConfigInfo getDeviceConfigInfo() {
            return deviceConfigInfo;
        }

        public LoginHandle getLoginHandle() {
            return loginHandle;
        }
    }

    public static void changeDevLoginProtocol(int protocol) {
        // The field is static, so the change holds for every later caller in the process.
        sDevLoginProtocol = protocol;
    }

    public static LoginHandle login(Context context, DeviceInfo deviceInfo, int loginType) {
        // Same as the four-argument login with ectx 0; ectx is only written to the log there.
        return login(context, deviceInfo, loginType, 0);
    }

    /**
     * Logs in to the device with the account the device info holds. The handle's nResult is 256 on
     * success; -257 without device info; otherwise the device's refusal (-260 no such user, -261
     * wrong password) or -259 when the device can't be reached.
     */
    public static LoginHandle login(Context context, DeviceInfo deviceInfo, int loginType, int ectx) {
        // A fresh handle is returned on every path, including failures, so callers test nResult
        // rather than checking for null.
        LoginHandle handle = new LoginHandle();
        if (deviceInfo == null) {
            handle.setnResult(-257);
            return handle;
        }
        LogUtils.d(TAG, "login: did=" + deviceInfo.getnDevID() + ", type=" + loginType + ", ectx=" + ectx);
        // A one-slot array that the library writes its result code into.
        int[] result = new int[1];
        // New-platform devices with no username (null or empty) log in with their pKey, and all
        // others use username and password. For example, a platform type at least
        // DEVICE_PLATFORM_TYPE_NEW with username "" takes loginByKey.
        long lHandle = deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && TextUtils.isEmpty(deviceInfo.getStrUsername())
                ? HSMediaLibrary.loginByKey(deviceInfo.getnDevID(), deviceInfo.getpKey(), result)
                : HSMediaLibrary.login(deviceInfo.getnDevID(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), result);
        // Identity fields are copied before the success check, so a failed handle still names the
        // device, the account and the address.
        handle.setnResult(result[0]);
        handle.setnDeviceID(deviceInfo.getnDevID());
        handle.setStrUsername(deviceInfo.getStrUsername());
        handle.setStrPassword(deviceInfo.getStrPassword());
        handle.setStrIP(deviceInfo.getStrIP());
        // The LAN address is filled with the same strIP.
        handle.setStrLanIP(deviceInfo.getStrIP());
        handle.setnPort(deviceInfo.getnPort());
        handle.setModel(deviceInfo.getModel());
        handle.setPlatformType(deviceInfo.getPlatformType());
        handle.setPver(deviceInfo.getPver());
        handle.setPermission(deviceInfo.getPermission());
        // Only on 256 is the library handle kept; on failure lHandle stays 0 and none of the
        // ability queries below run.
        if (result[0] == 256) {
            handle.setlHandle(lHandle);
            // The token session gets the same value as the log-in handle.
            handle.setlTokenSession(lHandle);
            handle.setChannelNum(1);
            // Audio, talk and PTZ are assumed for every successful log-in rather than read from
            // the device.
            handle.setbAudio(true);
            handle.setbSpeak(true);
            handle.setbPTZ(true);
            // An on-line state of 101 in the device info is taken as reachable on the LAN.
            handle.setbInLan(deviceInfo.getnOnLineStat() == 101);
            handle.setVersion(HSMediaLibrary.getDeviceSettingVersion(lHandle));
            handle.setGetStatusSuccess(true);
            // Replaces the pver copied from the device info earlier with the version the library
            // reports.
            handle.setPver(HSMediaLibrary.getDeviceProtocolVersion(lHandle));
            // Writes into the caller's DeviceInfo as a side effect, so later readers of its
            // ability see this device's answer.
            deviceInfo.setDevAbility(HSMediaLibrary.getDeviceAbility(lHandle));
        }
        return handle;
    }

    /** A settings log-in over MQ, with the device's configuration as the settings' own fetch reads it. */
    public static DeviceConfigInfoAndLoginHandle loginFromMq(Context context, DeviceInfo deviceInfo) {
        // Uses log-in type 3; a failed log-in still goes on to the config fetch.
        LoginHandle handle = login(context, deviceInfo, 3);
        // refused for a failed log-in, whose result the config then carries
        DeviceConfigInfo config = DeviceConfigSetting.getDeviceConfigure(deviceInfo, handle);
        // On success the config keeps whatever result its own fetch set.
        if (handle.getnResult() != 256) {
            config.setnResult(handle.getnResult());
        }
        return new DeviceConfigInfoAndLoginHandle(config, handle);
    }

    /** True for the access-point name a device makes while it waits to be set up. */
    public static boolean checkIsAP(String ssid) {
        if (ssid == null) {
            return false;
        }
        // Quotes are removed first, so an SSID given as "\"IPC-01\"" still matches.
        String name = ssid.replace("\"", "");
        // Prefixes are case-sensitive: "ipc-01" gives false.
        return name.startsWith("MV") || name.startsWith("IPC-") || name.startsWith("HS-AP");
    }

    public static void closeDeviceConfigSocket(boolean mr) {
        // The mr flag only reaches the log; nothing else happens here.
        LogUtils.d(TAG, "closeDeviceConfigSocket: mr=" + mr);
    }

    public static int coverVideoSplicing(IoTDevAbility ability) {
        // A null ability reads as 0.
        return ability == null ? 0 : ability.getVsPos();
    }

    public static int coverVideoSplicing(IoTDevAbility ability, int fallback) {
        // Falls back when the ability is null or its vsPos is 0: vsPos 0 with fallback 2 gives 2,
        // and vsPos 3 gives 3.
        return ability == null || ability.getVsPos() == 0 ? fallback : ability.getVsPos();
    }

    /** The device's on-line state as the status query answers it (result 1001): 1 on line, 0 off line. */
    public static DeviceStatus getDeviceStatus(DeviceInfo deviceInfo) {
        DeviceStatus status = new DeviceStatus();
        if (deviceInfo == null) {
            status.setnResult(-257);
            return status;
        }
        status.setDeviceId(deviceInfo.getnDevID());
        int[] result = new int[1];
        // Reachability is probed with a full log-in, which is logged out again at once whenever it
        // produced a handle.
        long handle = HSMediaLibrary.login(deviceInfo.getnDevID(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), result);
        if (handle != 0) {
            HSMediaLibrary.logout(handle);
        }
        // Only -259 counts as off line; a refusal such as -261 still means the device answered, so
        // it reads as on line.
        boolean reachable = result[0] != -259;
        // A non-null device always gets 1001, so the answer lies in the on-line state alone.
        status.setnResult(1001);
        status.setnOnlineStat(reachable ? 1 : 0);
        return status;
    }

    /** The on-line states of devices from the status server (result 1001 each), or null when it can't be asked. */
    public static List<DeviceStatus> getDeviceStatusFromHttpsSync(List<Integer> deviceIds, List<String> models, long timeout) {
        // A dynamically assigned status server takes precedence over the fixed IoT prefix.
        String host = GlobalConfiguration.sIsDynamicAssignIotDevOnlineServer ? GlobalConfiguration.sDynamicAssignIotDevOnlineServer : HttpUtils.IOT_HTTP_PREFIX;
        JSONObject body = new JSONObject();
        try {
            body.put("dev_ids", new JSONArray(deviceIds));
            body.put("models", new JSONArray(models));
            // null covers a network failure, a non-success HTTP status, or the wait ending before
            // any reply.
            String resp = postSync(host + "/api/v1/device/online", body, timeout);
            if (resp == null) {
                return null;
            }
            JSONArray data = new JSONObject(resp).optJSONArray("data");
            List<DeviceStatus> list = new ArrayList<>();
            // A missing "data" array gives an empty list, not null.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                DeviceStatus status = new DeviceStatus();
                // optInt gives 0 for a missing field, so an item without "online" reads as off
                // line.
                status.setDeviceId(item.optInt("dev_id"));
                status.setnOnlineStat(item.optInt("online"));
                status.setnResult(1001);
                list.add(status);
            }
            return list;
        } catch (Exception e) {
            LogUtils.e(TAG, "getDeviceStatusFromHttpsSync: " + e);
            // Any JSON or request error returns null, which callers can tell apart from an empty
            // list.
            return null;
        }
    }

    private static String postSync(String url, JSONObject body, long timeout) {
        // A one-slot array lets the anonymous callback hand the body back to the waiting thread.
        final String[] out = new String[1];
        final com.ralnoto.sdk.tools.LockObj lock = new com.ralnoto.sdk.tools.LockObj();
        OkHttpUtils.doPostRequestWithoutHost(url, body, "TAG_LOGIN_HELPER", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure releases the waiter without setting out[0], so the result is null.
                lock.notifyUnlock();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-success status or a missing body also leaves null.
                    out[0] = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } finally {
                    // The close and the unlock sit in finally, so the connection is released and
                    // the waiter freed even if reading the body throws.
                    response.close();
                    lock.notifyUnlock();
                }
            }
        });
        // If waitLock returns before a callback has run, out[0] is still null and the request
        // counts as failed.
        lock.waitLock(timeout);
        return out[0];
    }

    // ---- session keys ----

    public static KeyExchangeLanResult keyExchangeByLanSync(String ip, int port, String password) {
        KeyExchangeLanResult result = new KeyExchangeLanResult();
        // No device is contacted here; the result is -257 only for a null ip, and 256 otherwise.
        result.setResult(ip == null ? -257 : 256);
        // The mask clears the sign bit so the sid is never negative; for example, a time of 1000
        // ms gives sid 1000.
        result.setSid((int) (System.currentTimeMillis() & 0x7FFFFFFF));
        // The key is the default-charset bytes of the 16-character string that
        // Functions.getCharAndNumr(16) returns.
        result.setsKey(Functions.getCharAndNumr(16).getBytes());
        return result;
    }

    /** A session key from the key-exchange service; result 256 on success. */
    public static KeyExchangeHttpsResult keyExchangeFromHttpsSync(String accessToken, int deviceId, int type, String pKey, long timeout) {
        KeyExchangeHttpsResult result = new KeyExchangeHttpsResult();
        // A dynamically assigned key-exchange server takes precedence over the fixed IoT prefix.
        String host = GlobalConfiguration.sIsDynamicAssignIotKeyExchangeServer ? GlobalConfiguration.sDynamicAssignIotKeyExchangeServer : HttpUtils.IOT_HTTP_PREFIX;
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", accessToken);
            body.put("dev_id", deviceId);
            body.put("type", type);
            // A null pKey is sent as "".
            body.put("pkey", pKey == null ? "" : pKey);
        } catch (Exception e) {
            result.setResult(-257);
            return result;
        }
        String resp = postSync(host + "/api/v1/key_exchange", body, timeout);
        // null here means a network failure, a non-success status or the wait running out, and all
        // of them give -257.
        if (resp == null) {
            result.setResult(-257);
            return result;
        }
        try {
            JSONObject json = new JSONObject(resp);
            JSONObject data = json.optJSONObject("data");
            // HTTP success is not enough: the body must also hold code 200 and a data object.
            if (json.optInt("code") != 200 || data == null) {
                result.setResult(-257);
                return result;
            }
            result.setResult(256);
            result.setSid(data.optInt("sid"));
            // skey is Base64 without line wraps; an invalid value throws, and the catch turns the
            // 256 already set back into -257.
            result.setsKey(android.util.Base64.decode(data.optString("skey"), android.util.Base64.NO_WRAP));
            result.setExp(data.optInt("exp"));
        } catch (Exception e) {
            result.setResult(-257);
        }
        return result;
    }

    public static KeyExchangeHttpsResult keyExchangeFromMqSync(DeviceInfo deviceInfo) {
        // Uses the global access token, type 2 and a 30000 ms wait; a null device sends id 0 and
        // an empty pkey.
        return keyExchangeFromHttpsSync(com.ralnoto.sdk.tools.GlobalDefines.sAccessToken, deviceInfo == null ? 0 : deviceInfo.getnDevID(), 2,
                deviceInfo == null ? null : deviceInfo.getpKey(), 30000);
    }

    // ---- signalling ----

    private static String signalHost(int deviceId) {
        String sub = DispatchUtils.getSubDispatchServer(deviceId);
        // A sub-dispatch server known for the device takes precedence, reached over plain http on
        // port 8001.
        if (sub != null && !sub.isEmpty()) {
            return "http://" + sub + ":8001";
        }
        // Otherwise the dynamically assigned dispatch server is used, or the fixed new dispatch
        // prefix.
        return GlobalConfiguration.sIsDynamicAssignIotDispatchServer ? GlobalConfiguration.sDynamicAssignIotDispatchServer : HttpUtils.IOT_HTTP_DISPATCH_PREFIX_NEW;
    }

    private interface BodyHandler {
        void onBody(int code, String body);
    }

    private static boolean post(String path, int deviceId, JSONObject body, BodyHandler handler) {
        // Device id 0 sends nothing and returns false, and the caller's callback is never called.
        if (deviceId == 0) {
            return false;
        }
        OkHttpUtils.doPostRequestWithoutHost(signalHost(deviceId) + path, body, "TAG_CALL_SIGNAL", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports -257 with no body.
                handler.onBody(-257, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    text = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } finally {
                    // The response is closed before the handler runs, so the handler works only
                    // with the copied text.
                    response.close();
                }
                // Any reply body, even an empty one, reports 256. Gson turns an empty string into
                // null, so a callback can get 256 with a null result.
                handler.onBody(text == null ? -257 : 256, text);
            }
        });
        // true means only that the request was queued; the outcome arrives later through the
        // handler.
        return true;
    }

    private static JSONObject signalBody(String accessToken, int deviceId, String model, int type) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", accessToken);
            body.put("dev_id", deviceId);
            body.put("model", model == null ? "" : model);
            body.put("type", type);
            // The uid comes from the MqttHelper singleton at the moment the body is built.
            body.put("uid", MqttHelper.getInstance().userId);
        } catch (Exception e) {
            // A failure while building is only logged, and whatever fields were already put are
            // still sent.
            LogUtils.e(TAG, "signalBody: " + e);
        }
        return body;
    }

    public static boolean callSignalFromHttpsAsyncWithDispatch(String accessToken, int deviceId, String model, byte type, ICallSignalCallback callback) {
        return post("/api/v1/call_signal", deviceId, signalBody(accessToken, deviceId, model, type), (code, text) -> {
            // The byte type was widened to int in the body; a null text passes a null result along
            // with -257.
            CallSignalHttpsResult result = text == null ? null : new Gson().fromJson(text, CallSignalHttpsResult.class);
            callback.onCallSignal(code, result);
        });
    }

    public static boolean callMqServiceFromHttpsWithDispatch(String accessToken, int deviceId, ICallSignalCallback callback) {
        // The MQ service request sends an empty model and type 0.
        return post("/api/v1/call_mq_service", deviceId, signalBody(accessToken, deviceId, null, 0), (code, text) -> {
            CallSignalHttpsResult result = text == null ? null : new Gson().fromJson(text, CallSignalHttpsResult.class);
            callback.onCallSignal(code, result);
        });
    }

    public static boolean callMqServiceFromHttpsWithDispatch(String accessToken, int deviceId, CallSignalHttpsCallback callback) {
        // Same request as the overload above; only the callback interface differs.
        return post("/api/v1/call_mq_service", deviceId, signalBody(accessToken, deviceId, null, 0), (code, text) -> {
            CallSignalHttpsResult result = text == null ? null : new Gson().fromJson(text, CallSignalHttpsResult.class);
            callback.onCallSignalHttps(code, result);
        });
    }

    public static boolean callMqServiceFromHttpsWithDispatch(String accessToken, int deviceId, ICallMqSignalCallback callback) {
        // Same request, parsed into CallMqServiceHttpsResult instead.
        return post("/api/v1/call_mq_service", deviceId, signalBody(accessToken, deviceId, null, 0), (code, text) -> {
            CallMqServiceHttpsResult result = text == null ? null : new Gson().fromJson(text, CallMqServiceHttpsResult.class);
            callback.onCallSignal(code, result);
        });
    }

    /** The MQ path: the status byte of the exchange (see CallSignalStatusEnum). */
    public static boolean callMqServiceFromHttpsWithDispatch(String accessToken, int deviceId, IMqCallSignalCallback callback) {
        return post("/api/v1/call_mq_service", deviceId, signalBody(accessToken, deviceId, null, 0), (code, text) -> {
            // Starts as FAIL and becomes CONNECT_OK only when the transport code is 256 and the
            // body's own result is 256.
            CallSignalStatusEnum status = CallSignalStatusEnum.SIGNAL_STATUS_FAIL;
            if (code == 256) {
                // text is non-null here because post pairs 256 with a body; an empty body still
                // yields null and leaves FAIL.
                CallSignalHttpsResult result = new Gson().fromJson(text, CallSignalHttpsResult.class);
                if (result != null && result.getResult() == 256) {
                    status = CallSignalStatusEnum.SIGNAL_STATUS_CONNECT_OK;
                }
            }
            // The cast keeps the low byte: 3 stays 3, but 255 arrives as -1, and -1 & 0xFF gives
            // back 255.
            callback.OnHStatusCall((byte) status.getValue());
        });
    }
}
