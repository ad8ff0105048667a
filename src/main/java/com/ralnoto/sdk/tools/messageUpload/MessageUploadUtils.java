package com.ralnoto.sdk.tools.messageUpload;

import android.content.Context;

import com.google.gson.Gson;
import com.ralnoto.sdk.tools.HttpUtils;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Uploads records (such as device access records) to the report service. The app says how to
 * build the record for a key; upload() builds it and posts it.
 */
public class MessageUploadUtils {
    private static final MessageUploadUtils INSTANCE = new MessageUploadUtils();

    private upLoadAccessRecordInterface factory;

    /** Builds the object to upload for a message and key, or null to upload nothing. */
    public interface upLoadAccessRecordInterface {
        Object CreateUploadObject(int nMsgType, String strMsg, String key);
    }

    public static MessageUploadUtils getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, upLoadAccessRecordInterface factory) {
        this.factory = factory;
    }

    /** Builds and posts the record; false when nothing was built. */
    public boolean upload(int msgType, String msg, String key) {
        Object record = factory == null ? null : factory.CreateUploadObject(msgType, msg, key);
        if (record == null) {
            return false;
        }
        try {
            JSONObject body = new JSONObject(new Gson().toJson(record));
            body.put("key", key);
            OkHttpUtils.doPostRequestWithoutHost(HttpUtils.APP_HTTP_PREFIX + "/api/v1/report/record", body, "TAG_MESSAGE_UPLOAD", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.w("MessageUploadUtils", "upload: " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
            return true;
        } catch (Exception e) {
            LogUtils.e("MessageUploadUtils", "upload: " + e);
            return false;
        }
    }
}
