/*
 * Sends JSON POST requests to the alarm server and turns the replies into callback calls. The base
 * address comes from alarmHost on every request. The message list methods all go through fetch,
 * which serializes the request object with Gson, posts it, and expects a reply whose code is 200
 * and whose data array becomes the message list. The AI tag point query posts its own body under a
 * request tag, which cancelQueryAITagPoint uses to cancel it.
 */
package com.ralnoto.sdk.push;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.objects.AlarmMsgLatestRequest;
import com.ralnoto.sdk.objects.AlarmMsgMoreRequest;
import com.ralnoto.sdk.objects.AlarmMsgRequestParamV2;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.HttpUtils;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Alarm messages from the alarm server: the latest and older messages of a device, the body of an
 * alarm video request and the AI tag points of a day.
 */
public final class PushMessageUtils {
    private static final String TAG = "PushMessageUtils";

    /** The HTTPS port of the alarm picture and video servers. */
    public static int _nAlarmPort_https = 443;

    private PushMessageUtils() {
    }

    /** Receives the AI tag points of a day. */
    public interface QueryAITagPointCallBack {
        void onSuccess(AITagPointInfo info);

        void onFailure(Call call, Exception e);
    }

    private static String alarmHost() {
        if (GlobalConfiguration.sIsDynamicAssignIoTAlarmMessage) {
            String host = GlobalConfiguration.sDynamicAssignIoTAlarmMessageIp;
            int port = GlobalConfiguration.sDynamicAssignIoTAlarmMessagePort;
            return host.startsWith("http") ? host : "http://" + host + (port > 0 ? ":" + port : "");
        }
        return HttpUtils.IOT_HTTP_PREFIX;
    }

    /** The body of an alarm video request (/api/v2/data/alarm/video). */
    public static JSONObject createAlarmRequestBody(int deviceId, long saveTime, int ossId, boolean https, String authToken,
            String sessionId, String clientId, boolean withImage, boolean onlyImage) {
        JSONObject body = new JSONObject();
        try {
            body.put("dev_id", deviceId);
            body.put("save_time", saveTime);
            body.put("oss_id", ossId);
            body.put("https", https ? 1 : 0);
            // Null strings are sent as empty strings and flags as 1 or 0, so each key is present
            // unless a put fails; in that case the error is logged and the body built so far is
            // returned.
            body.put("auth_token", authToken == null ? "" : authToken);
            body.put("session_id", sessionId == null ? "" : sessionId);
            body.put("client_id", clientId == null ? "" : clientId);
            body.put("img", withImage ? 1 : 0);
            body.put("only_img", onlyImage ? 1 : 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "createAlarmRequestBody: " + e);
        }
        return body;
    }

    private static void fetch(String path, Object request, int deviceId, IAlarmMessageCallback callback) {
        JSONObject body;
        try {
            // Gson turns the request object into JSON text and org.json reparses it for posting; a
            // failure here reports -257 before any request is sent.
            body = new JSONObject(new Gson().toJson(request));
        } catch (Exception e) {
            callback.onFailure(-257, e.toString());
            return;
        }
        OkHttpUtils.doPostRequestWithoutHost(alarmHost() + path, body, "TAG_ALARM_MESSAGE", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-257, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body gives null text, which makes the JSONObject constructor throw and
                // lands in the catch below as -257.
                String text = response.body() == null ? null : response.body().string();
                try {
                    JSONObject json = new JSONObject(text);
                    if (json.optInt("code") != 200) {
                        callback.onFailure(json.optInt("code"), json.optString("msg"));
                        return;
                    }
                    // When "data" is absent, String.valueOf gives "null" and Gson returns null, so
                    // onSuccess can receive a null list.
                    List<ObjectAlarmMessage> list = new Gson().fromJson(String.valueOf(json.optJSONArray("data")),
                            new TypeToken<List<ObjectAlarmMessage>>() { }.getType());
                    callback.onSuccess(deviceId, list);
                } catch (Exception e) {
                    callback.onFailure(-257, String.valueOf(e));
                }
            }
        });
    }

    public static void getLatestAlarmMessage(AlarmMsgLatestRequest request, boolean sdCard, boolean more, IAlarmMessageCallback callback) {
        // Picks the SD-card path when sdCard is set; the device id handed back to the callback
        // comes from request.getDid().
        fetch(sdCard ? "/api/v1/alarm/latest_sd" : "/api/v1/alarm/latest", request, request.getDid(), callback);
    }

    public static void getLatestAlarmMessageV2(AlarmMsgRequestParamV2 request, boolean more, IAlarmMessageCallback callback) {
        fetch("/api/v2/alarm/list", request, request.getDid(), callback);
    }

    public static void getMoreAlarmMessage(AlarmMsgMoreRequest request, boolean sdCard, boolean newPlatform, IAlarmMessageCallback callback) {
        fetch("/api/v1/alarm/more", request, request.getDid(), callback);
    }

    public static void QueryAITagPoint(DeviceInfo deviceInfo, long start, long end, QueryAITagPointCallBack callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", GlobalDefines.sAccessToken);
            body.put("dev_id", deviceInfo.getnDevID());
            body.put("stime", start);
            body.put("etime", end);
        } catch (Exception e) {
            // A failure while building the body is reported with a null Call, since no request
            // exists yet.
            callback.onFailure(null, e);
            return;
        }
        OkHttpUtils.doPostRequestWithoutHost(alarmHost() + "/api/v1/ai/tag_points", body, "TAG_AI_TAG_POINT", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String text = response.body() == null ? null : response.body().string();
                    // A null body reaches Gson as null text, which yields a null info passed to
                    // onSuccess; malformed JSON throws and goes to onFailure with the call.
                    callback.onSuccess(new Gson().fromJson(text, AITagPointInfo.class));
                } catch (Exception e) {
                    callback.onFailure(call, e);
                }
            }
        });
    }

    public static void cancelQueryAITagPoint() {
        // Cancels by the same tag string that QueryAITagPoint posts with, so the two must change
        // together.
        OkHttpUtils.cancel("TAG_AI_TAG_POINT");
    }
}
