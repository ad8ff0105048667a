/*
 * Sends stored diagnostic logs to the log server through OkHttpUtil.submitLogInfo. The logs are
 * read from LogDatabaseManager, and each is deleted only after a successful response. Every submit
 * sends all waiting records of one type, or of every type when the type is null; only the
 * device-list method stores a new log first. sInFlight holds the ids being sent, so overlapping
 * submits do not send a record twice. Nothing is sent before the database is initialised or while
 * GlobalDefines.isAccepted is false.
 */
package com.ralnoto.v380.utils.informationCollection;

import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Collects the app's diagnostic logs (device list loads, device log-ins, online state, cloud
 * service): each is stored in LogDatabaseManager first and deleted once the log server took it,
 * so logs that could not be sent go out with the next submit.
 */
public class LogCollectManager {
    private static final String TAG = "LogCollectManager";
    private static final String TYPE_DEVICE_LIST = "device_list";
    private static final String TYPE_DEVICE_LOGIN = "device_login";
    private static final String TYPE_ONLINE_STATE = "online_state";
    private static final String TYPE_CLOUD_SERVICE = "cloud_service";
    /**
     * Synchronized because submit adds ids on the caller's thread while the OkHttp callbacks
     * remove them on their own threads.
     */
    private static final Set<Object> sInFlight = Collections.synchronizedSet(new HashSet<>());

    /** A device-list log: type (1 load, 2 delete, 3 change, 4 from server), the devices and the error code (-1 none). */
    public static JSONObject createDeviceListLogJsonParse(int type, List<Integer> deviceIds, int errorCode) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            o.put("user_id", GlobalDefines.sLoginUserId);
            o.put("device_ids", new JSONArray(deviceIds));
            o.put("error_code", errorCode);
            // Seconds since the epoch.
            o.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            // On failure the object is returned with whatever fields were put before the error.
            LogUtil.e(TAG, "createDeviceListLogJsonParse: " + e);
        }
        return o;
    }

    public static void submitDeviceListLogInfo(JSONObject log) {
        if (log != null) {
            // The log is stored before sending so it survives a failed or skipped send; a null log
            // still sends the logs already waiting.
            LogDatabaseManager.addLog(TYPE_DEVICE_LIST, log.toString());
        }
        submit(TYPE_DEVICE_LIST);
    }

    public static void submitDeviceLoginLogInfo() {
        submit(TYPE_DEVICE_LOGIN);
    }

    public static void submitOnlineStateLogInfo() {
        submit(TYPE_ONLINE_STATE);
    }

    public static void submitCloudServiceLogInfo() {
        submit(TYPE_CLOUD_SERVICE);
    }

    /** Sends every log still waiting. */
    public static void checkLogDBAndSubmit() {
        submit(null);
    }

    private static void submit(String type) {
        // When sending is not allowed, the records stay stored for a later call such as
        // checkLogDBAndSubmit.
        if (!LogDatabaseManager.isInit() || !GlobalDefines.isAccepted) {
            return;
        }
        for (LogDatabaseManager.LogRecord record : LogDatabaseManager.getLogs(type)) {
            // add returns false when the id is already being sent, so this submit skips that
            // record.
            if (!sInFlight.add(record.id)) {
                continue;
            }
            OkHttpUtil.submitLogInfo(record.type, record.content, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure the record stays in the database and is tried again by the next
                    // submit.
                    sInFlight.remove(record.id);
                    LogUtil.d(TAG, "submit " + record.type + " failed: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The status code comes from the response that was already received, so it can
                    // still be read after close.
                    response.close();
                    // A response that is not successful leaves the record stored for a later try.
                    if (response.isSuccessful()) {
                        LogDatabaseManager.deleteLog(record.id);
                    }
                    // The id is removed only after the delete, so a submit running at the same
                    // time either sees it in flight or no longer finds it.
                    sInFlight.remove(record.id);
                }
            });
        }
    }
}
