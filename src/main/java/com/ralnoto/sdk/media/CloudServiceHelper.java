package com.ralnoto.sdk.media;

import android.os.Handler;
import android.os.Message;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The device side of the cloud-storage service: a device's service token and activating the
 * service, asked of the logged-in device, and asking the cloud server which record file server
 * holds a device's recordings. The answer arrives on the handler (77 token, 78 activation,
 * 79 record file server) with the code in arg1 (1001 success) and arg2. The call itself returns
 * 256 when the request was made.
 */
public final class CloudServiceHelper {
    public static final int MSG_TOKEN = 77;
    public static final int MSG_ACTIVATE = 78;
    public static final int MSG_RECORD_FILE_SERVER = 79;

    /** Whether the service can be paid for internationally, and whether the UCloud service is offered. */
    public static boolean _nIsSupportInternationPay = true;
    public static boolean _nIsSupportUCloud = true;

    private static final String TAG_CLOUD = "TAG_CLOUD_SERVICE";

    private CloudServiceHelper() {
    }

    private static int post(String url, JSONObject body, Handler handler, int what) {
        if (url == null || url.isEmpty()) {
            return -257;
        }
        OkHttpUtils.doPostRequestWithoutHost(url, body, TAG_CLOUD, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(handler, what, -1, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = -1;
                int value = 0;
                try {
                    JSONObject json = new JSONObject(response.body() == null ? "" : response.body().string());
                    code = json.optInt("code", -1);
                    value = json.optInt("value");
                } catch (Exception e) {
                    LogUtils.e("CloudServiceHelper", "answer: " + e);
                }
                send(handler, what, code, value);
            }
        });
        return 256;
    }

    private static void send(Handler handler, int what, int arg1, int arg2) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, arg2);
            handler.sendMessage(msg);
        }
    }

    private static JSONObject body(int deviceId, String username, String password, String accessToken, int userId, int serviceId) {
        JSONObject body = new JSONObject();
        try {
            body.put("dev_id", deviceId).put("user", username == null ? "" : username).put("pwd", password == null ? "" : password)
                    .put("access_token", accessToken == null ? "" : accessToken).put("uid", userId).put("service_id", serviceId);
        } catch (Exception e) {
            LogUtils.e("CloudServiceHelper", "body: " + e);
        }
        return body;
    }

    /**
     * Asks the logged-in device for its token for serviceId (answer 77: arg1 1001 and the token in
     * arg2), and takes from its answer whether it supports international pay and the UCloud service.
     */
    public static int getDeviceToken_V60(int type, int deviceId, String username, String password, String accessToken, int userId, int serviceId,
            Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle, String billingPrefix) {
        if (loginHandle == null || loginHandle.getnResult() != 256) {
            return -257;
        }
        int[] answer = HSMediaLibrary.getCloudServiceToken(loginHandle.getlHandle(), serviceId);
        if (answer[0] == 1001) {
            _nIsSupportInternationPay = answer[2] == 1;
            _nIsSupportUCloud = answer[3] == 1;
        }
        send(handler, MSG_TOKEN, answer[0], answer[1]);
        return 256;
    }

    /** Has the logged-in device activate serviceId (answer 78: arg1 1001, or 2001 refused). */
    public static int activateService(int type, int deviceId, String username, String password, String accessToken, int userId, int serviceId,
            Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        if (loginHandle == null || loginHandle.getnResult() != 256) {
            return -257;
        }
        int code = HSMediaLibrary.activateCloudService(loginHandle.getlHandle(), serviceId);
        send(handler, MSG_ACTIVATE, code, code == 1001 ? 0 : code);
        return 256;
    }

    /** Asks the cloud server at ip:port which record file server holds the device's recordings of the time span. */
    public static int Cloud_getRecordFileServer(int type, String accessToken, int userId, Handler handler, int deviceId, String ip, int port, int channel,
            int fileType, short year, short month, short day, short startHour, short startMin, short startSec, short endHour, short endMin, short endSec) {
        JSONObject body = body(deviceId, null, null, accessToken, userId, 0);
        try {
            body.put("channel", channel).put("file_type", fileType)
                    .put("date", String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day))
                    .put("start", String.format(java.util.Locale.US, "%02d:%02d:%02d", startHour, startMin, startSec))
                    .put("end", String.format(java.util.Locale.US, "%02d:%02d:%02d", endHour, endMin, endSec));
        } catch (Exception e) {
            return -257;
        }
        return post("http://" + ip + ":" + port + "/v60/cloud/record_server", body, handler, MSG_RECORD_FILE_SERVER);
    }

    public static void cancelOperation() {
        OkHttpUtils.cancel(TAG_CLOUD);
    }
}
