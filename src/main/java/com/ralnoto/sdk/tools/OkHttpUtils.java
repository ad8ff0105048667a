/*
 * Sends JSON POST requests through one lazily built OkHttp client, either queued with a callback
 * or blocking with a per-call time limit. Every URL goes through resolveUrl first, so an entry in
 * sHostOverrides redirects any endpoint below. Each endpoint helper builds its body with body(),
 * picks a host from configuration flags or fixed prefixes, and tags the request so a cancel method
 * can drop it by that tag. The parse helpers turn an answer into a value, or null on any failure.
 */
package com.ralnoto.sdk.tools;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.json.S3TokenJsonParse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's own HTTP calls (JSON POSTs to the vendor's services) on one OkHttp client, with a tag
 * per request so that a caller can cancel it.
 * <p>
 * sHostOverrides maps a scheme and host as the code names it ("https://mq-login.vendor.example:8443")
 * to the base URL that serves it instead; the start and the tests point it at the local server.
 */
public final class OkHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A concurrent map, so overrides can be added while requests are reading it.
     */
    public static final Map<String, String> sHostOverrides = new ConcurrentHashMap<>();

    /**
     * Volatile so getClient sees a client built on another thread without taking the lock.
     */
    private static volatile OkHttpClient client;

    private OkHttpUtils() {
    }

    public static synchronized void initOkHttp3() {
        if (client == null) {
            // Built only once; later calls keep the first client and its timeouts.
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static OkHttpClient getClient() {
        // The unlocked check skips the lock once a client exists; initOkHttp3 checks again under
        // the lock, so two racing callers still build only one client.
        if (client == null) {
            initOkHttp3();
        }
        return client;
    }

    /** The URL with its scheme and host replaced when sHostOverrides names them. */
    public static String resolveUrl(String url) {
        // Matching is a plain string prefix and the map has no fixed order, so when two keys both
        // match a URL, either may win. With key K and value V, the URL K + "/api/v1/ota/check"
        // becomes V + "/api/v1/ota/check".
        for (Map.Entry<String, String> entry : sHostOverrides.entrySet()) {
            if (url.startsWith(entry.getKey())) {
                return entry.getValue() + url.substring(entry.getKey().length());
            }
        }
        return url;
    }

    public static Request createPostRequest(String url, JSONObject body) {
        // This request carries no tag, so cancel cannot find it; a null body is sent as "{}".
        return new Request.Builder().url(resolveUrl(url))
                .post(RequestBody.create(body == null ? "{}" : body.toString(), JSON))
                .build();
    }

    public static void doPostRequestWithoutHost(String url, JSONObject body, String tag, Callback callback) {
        doPostRequestWithoutHost(url, null, body, tag, callback);
    }

    public static void doPostRequestWithoutHost(String url, Map<String, String> headers, JSONObject body, String tag, Callback callback) {
        // The tag is what cancel matches with equals, so requests sharing a tag are cancelled
        // together.
        Request.Builder builder = new Request.Builder().url(resolveUrl(url))
                .post(RequestBody.create(body == null ? "{}" : body.toString(), JSON))
                .tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any value already set under the same name, so a later header
                // wins over an earlier one.
                builder.header(header.getKey(), header.getValue());
            }
        }
        // Returns at once; OkHttp runs the callback on one of its own threads, not the caller's.
        getClient().newCall(builder.build()).enqueue(callback);
    }

    private static String postSync(String url, JSONObject body, String tag, long timeoutMillis) {
        Request request = new Request.Builder().url(resolveUrl(url))
                .post(RequestBody.create(body == null ? "{}" : body.toString(), JSON))
                .tag(tag)
                .build();
        // The derived client shares the connection pool and dispatcher of the shared one, and
        // callTimeout limits the whole call, connect and body read included; getS3TokenSync passes
        // 10000, so it blocks for at most ten seconds.
        OkHttpClient c = getClient().newBuilder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
        try (Response response = c.newCall(request).execute()) {
            // An answer outside 2xx gives null just as a network error does, so a caller cannot
            // tell the two apart.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            LogUtils.e("OkHttpUtils", "postSync: " + url + " " + e);
            return null;
        }
    }

    /** Cancels the queued and running calls with the tag. */
    public static void cancel(String tag) {
        // With no client built, no call can be queued or running.
        if (client == null || tag == null) {
            return;
        }
        // Queued calls are checked before running ones; calls with another tag or no tag are left
        // alone.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static String iotHost(boolean assigned, String assignedHost) {
        // The assigned host is used only when its flag is set and the host is non-empty: a flag of
        // true with "" still falls back to IOT_HTTP_PREFIX.
        return assigned && assignedHost != null && !assignedHost.isEmpty() ? assignedHost : HttpUtils.IOT_HTTP_PREFIX;
    }

    private static JSONObject body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            // Arguments are read as key, value pairs; a trailing odd argument is ignored, so
            // body("a", 1, "b") gives {"a":1}. A null value leaves its key out, as org.json's put
            // does.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            // A key that is not a String stops the loop here, and the pairs put so far are still
            // returned.
            LogUtils.e("OkHttpUtils", "body: " + e);
        }
        return json;
    }

    private static JSONObject tokenBody(String accessToken, List<Integer> bucketIds, String date) {
        // A null id list is sent as [] and a null date as "", so both keys are always present.
        return body("access_token", accessToken, "bucket_ids", new JSONArray(bucketIds == null ? Collections.emptyList() : bucketIds),
                "date", date == null ? "" : date);
    }

    public static void getS3Token(String s3Url, String accessToken, List<Integer> bucketIds, String date, Callback callback) {
        doPostRequestWithoutHost(s3Url + "/api/v1/s3/token", tokenBody(accessToken, bucketIds, date), "TAG_GET_S3_TOKEN", callback);
    }

    public static String getS3TokenSync(String s3Url, String accessToken, List<Integer> bucketIds, String date) {
        return postSync(s3Url + "/api/v1/s3/token", tokenBody(accessToken, bucketIds, date), "TAG_GET_S3_TOKEN", 10000);
    }

    /** The buckets of a token answer, or null when it is empty, unreadable or not a success (7800). */
    public static List<S3TokenJsonParse.BucketConfig> parseS3TokenResp(String resp) {
        if (resp == null || resp.isEmpty()) {
            return null;
        }
        try {
            S3TokenJsonParse parse = new Gson().fromJson(resp, S3TokenJsonParse.class);
            // 7800 is the only code taken as success; getBucketList may still give null.
            if (parse == null || parse.getCode() != 7800 || parse.getData() == null) {
                return null;
            }
            return parse.getData().getBucketList();
        } catch (Exception e) {
            LogUtils.e("OkHttpUtils", "parseS3TokenResp: " + e);
            return null;
        }
    }

    public static void cancelGetS3Token() {
        cancel("TAG_GET_S3_TOKEN");
    }

    public static void checkDeviceOTA(int deviceId, String model, String language, Callback callback) {
        String host = iotHost(GlobalConfiguration.sIsDynamicAssignIotDevOTAServer, GlobalConfiguration.sDynamicAssignIotDevOTAServer);
        // batchCheckDeviceOTA uses the same tag, so cancelCheckDeviceOTA cancels single and batch
        // checks alike.
        doPostRequestWithoutHost(host + "/api/v1/ota/check", body("dev_id", deviceId, "model", model, "lang", language), "TAG_CHECK_OTA", callback);
    }

    public static void batchCheckDeviceOTA(List<Integer> deviceIds, String language, Callback callback) {
        String host = iotHost(GlobalConfiguration.sIsDynamicAssignIotDevOTAServer, GlobalConfiguration.sDynamicAssignIotDevOTAServer);
        doPostRequestWithoutHost(host + "/api/v1/ota/batch_check", body("dev_ids", new JSONArray(deviceIds), "lang", language), "TAG_CHECK_OTA", callback);
    }

    public static void cancelCheckDeviceOTA() {
        cancel("TAG_CHECK_OTA");
    }

    public static void queryDevicePlatformInfo(int deviceId, Callback callback) {
        String host = iotHost(GlobalConfiguration.sIsDynamicAssignIotDevModelServer, GlobalConfiguration.sDynamicAssignIotDevModelServer);
        doPostRequestWithoutHost(host + "/api/v1/device/platform", body("dev_id", deviceId), "TAG_QUERY_PLATFORM", callback);
    }

    public static void cancelQueryDevicePlatformInfo() {
        cancel("TAG_QUERY_PLATFORM");
    }

    public static void queryIotDevWanBindChnOnlineStatus(int deviceId, Callback callback) {
        String host = iotHost(GlobalConfiguration.sIsDynamicAssignIotOnlineBindServer, GlobalConfiguration.sDynamicAssignIotOnlineBindServer);
        // The host comes from the online-bind flags, separate from the OTA and model ones.
        doPostRequestWithoutHost(host + "/api/v1/device/online_bind", body("dev_id", deviceId), "TAG_ONLINE_BIND", callback);
    }

    public static void updateSort(String sortJson, Callback callback) {
        // sortJson is sent as a string value, not as nested JSON, so "[1,2]" arrives as
        // "sort":"[1,2]"; the access token is read at call time.
        doPostRequestWithoutHost(HttpUtils.APP_HTTP_PREFIX + "/api/v1/device/sort",
                body("access_token", GlobalDefines.sAccessToken, "sort", sortJson), "TAG_UPDATE_SORT", callback);
    }

    public static void cancelUpdateSort() {
        cancel("TAG_UPDATE_SORT");
    }

    public static void getDevicePKey(int deviceId, Callback callback) {
        doPostRequestWithoutHost(HttpUtils.IOT_HTTP_PREFIX + "/api/v1/device/pkey",
                body("access_token", GlobalDefines.sAccessToken, "dev_id", deviceId), "TAG_GET_PKEY", callback);
    }

    public static String getDevicePKeySync(int deviceId, long timeoutMillis) {
        String resp = postSync(HttpUtils.IOT_HTTP_PREFIX + "/api/v1/device/pkey",
                body("access_token", GlobalDefines.sAccessToken, "dev_id", deviceId), "TAG_GET_PKEY", timeoutMillis);
        // Blocks the calling thread for up to timeoutMillis; null means the call failed or the
        // answer held no key.
        return pKeyOf(resp);
    }

    public static String parseDevicePKeyResp(Call call, Response response) throws IOException {
        // Meant for a Callback's onResponse: a failed answer is closed here, and on success
        // string() reads the body and closes it.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        return pKeyOf(response.body().string());
    }

    private static String pKeyOf(String resp) {
        if (resp == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(resp);
            JSONObject data = json.optJSONObject("data");
            // This endpoint counts code 200 as success, unlike the 7800 of the token answer; a
            // missing "pkey" gives null.
            return json.optInt("code") == 200 && data != null ? data.optString("pkey", null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteAlarmPic(String accessToken, int userId, int deviceId, boolean newPlatform, String username,
            String password, boolean all, List<Long> alarmIds, Callback callback) {
        // Here the assigned host is chosen by the flag alone, without the empty check iotHost
        // makes.
        String host = GlobalConfiguration.sIsDynamicAssignIoTDeleteAlarmPicHost ? GlobalConfiguration.sDynamicAssignIoTDeleteAlarmPicHost : HttpUtils.IOT_HTTP_PREFIX;
        // newPlatform selects platform code 20001, otherwise 10001; a null id list is sent as [].
        doPostRequestWithoutHost(host + "/api/v1/alarm/delete", body("access_token", accessToken, "uid", userId, "dev_id", deviceId,
                "platform", newPlatform ? 20001 : 10001, "user", username, "all", all,
                "ids", new JSONArray(alarmIds == null ? Collections.emptyList() : alarmIds)), "TAG_DELETE_ALARM", callback);
    }
}
