package com.ralnoto.v380.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.entities.InstructionInfo;
import com.ralnoto.v380.entities.network.InstructionRequestParams;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Finds the instructions page of a camera model when the server's instruction switch is on: a
 * camera's answer is kept once fetched, so later asks are answered at once, and asked for again once
 * an hour old, or, while the developer's switch is on in a beta build, older than GlobalConfiguration's
 * effective duration (one for an answer with pages, one for none).
 */
public class InstructionManager {
    public interface FetchCallback {
        void onResult(InstructionInfo[] instructionInfos);
    }

    private static final InstructionManager sInstance = new InstructionManager();
    private final Map<InstructionRequestParams, InstructionInfo[]> mCache = new ConcurrentHashMap<>();
    private final Map<InstructionRequestParams, Long> mCacheTimes = new ConcurrentHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mServeSwitch;

    public static InstructionManager getInstance() {
        return sInstance;
    }

    public void setServeSwitch(boolean serveSwitch) {
        mServeSwitch = serveSwitch;
    }

    public boolean getSwitch() {
        return mServeSwitch;
    }

    /** The kept answer for params (null if none yet); when there is none or it has expired, a fetch is started. */
    public InstructionInfo[] checkAndFetchInstruction(Context context, FetchCallback callback, InstructionRequestParams params) {
        InstructionInfo[] cached = mCache.get(params);
        // The default is one hour (3,600,000 ms) for both durations.
        long duration = 60 * 60 * 1000;
        if (cached != null && GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration) {
            duration = cached.length > 0 ? GlobalConfiguration.sExistInstructionEffectiveDuration : GlobalConfiguration.sNullInstructionEffectiveDuration;
        }
        boolean expired = cached != null && SystemClock.elapsedRealtime() - mCacheTimes.get(params) >= duration;
        if ((cached == null || expired) && mServeSwitch) {
            fetch(params, callback);
        }
        return cached;
    }

    /** The first page's address when known ("" otherwise, and a fetch is started). */
    public String getInstructionUrl(Context context, FetchCallback callback, InstructionRequestParams params) {
        InstructionInfo[] infos = checkAndFetchInstruction(context, callback, params);
        if (infos != null && infos.length > 0 && infos[0] != null && infos[0].getUrl() != null) {
            return infos[0].getUrl();
        }
        return "";
    }

    private void fetch(InstructionRequestParams params, FetchCallback callback) {
        OkHttpUtil.getInstructionInfo(params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("InstructionManager", "fetch onFailure: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    return;
                }
                try {
                    JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
                    if (reply == null || reply.get("result") == null || reply.get("result").getAsInt() != 0) {
                        return;
                    }
                    InstructionInfo[] infos = new Gson().fromJson(reply.get("data"), InstructionInfo[].class);
                    if (infos == null) {
                        infos = new InstructionInfo[0];
                    }
                    mCacheTimes.put(params, SystemClock.elapsedRealtime());
                    mCache.put(params, infos);
                    InstructionInfo[] result = infos;
                    if (callback != null) {
                        mHandler.post(() -> callback.onResult(result));
                    }
                } catch (RuntimeException e) {
                    LogUtil.e("InstructionManager", "fetch parse: " + e);
                }
            }
        });
    }
}
