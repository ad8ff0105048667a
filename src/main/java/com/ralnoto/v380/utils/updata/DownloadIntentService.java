/*
 * Runs the update download as a service that is both started and bound. onStartCommand starts a
 * worker thread that runs download, and the screen that binds gets the service through MsgBinder
 * and sets the listener for progress. download reads the URL and file name from preferences,
 * streams the body to disk, reports each new whole percent and records success or failure in the
 * same preferences. stopDownload cancels the call held in mCall, and download then ends without
 * reporting a failure.
 */
package com.ralnoto.v380.utils.updata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.informationCollection.LogDatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new version the update check found ("url" in the v380.updata preferences) to the
 * update folder as pack_hash.apk, and reports the progress: onProgress(percent, state) with state
 * 0 downloading, 1 done (percent 1: install now), 2 failed.
 */
public class DownloadIntentService extends Service {
    private static final String TAG = "DownloadIntentService";
    private static final String SP_UPDATE = "v380.updata";

    public interface OnProgressListener {
        void onProgress(int what, int progress);
    }

    public class MsgBinder extends Binder {
        public DownloadIntentService getService() {
            return DownloadIntentService.this;
        }
    }

    private final MsgBinder mBinder = new MsgBinder();
    private OnProgressListener mListener;
    /**
     * Written by the download thread and read by stopDownload on another thread, so it is volatile
     * and the cancel sees the current call; it is cleared in finally.
     */
    private volatile Call mCall;
    private Thread mThread;

    public void setOnProgressListener(OnProgressListener listener) {
        mListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the thread is still running is ignored, so only one download writes the
        // file at a time.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread(this::download, "app-update-download");
            mThread.start();
        }
        return START_NOT_STICKY;
    }

    public void stopDownload() {
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
        stopSelf();
    }

    private void report(int percent, int state) {
        // Called from the download thread, so listeners get progress off the main thread.
        if (mListener != null) {
            mListener.onProgress(percent, state);
        }
    }

    private void download() {
        SharedPreferences sp = getSharedPreferences(SP_UPDATE, Context.MODE_PRIVATE);
        String url = sp.getString("url", "");
        String name = sp.getString("pack_hash", "update");
        File target = new File(GlobalDefines.getUpdatePath(this) + name + ".apk");
        try {
            mCall = OkHttpUtil.newGetCall(url);
            try (Response response = mCall.execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long total = response.body().contentLength();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        // Percent comes from the bytes so far: 4,096 of 16,384 gives 25. With an
                        // unknown length (contentLength -1) it stays 0 and is reported once.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only changes are reported, so the listener gets one call per whole
                        // percent rather than one per 8 KB read.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            report(percent, 0);
                        }
                    }
                }
            }
            sp.edit().putBoolean("download_error", false).apply();
            report(1, 1);
        } catch (Exception e) {
            LogUtil.e(TAG, "download " + url + ": " + e);
            // The partial file is removed so that a truncated apk is not left behind to install.
            target.delete();
            sp.edit().putBoolean("download_error", true).putString("download_error_msg", String.valueOf(e)).apply();
            // A cancel from stopDownload makes execute or read throw; that case is recorded but
            // not reported as state 2. mCall is null here only if building the call threw, which
            // counts as a failure.
            if (mCall == null || !mCall.isCanceled()) {
                report(0, 2);
            }
        } finally {
            mCall = null;
        }
    }

    /** Hands a download that failed last time to the diagnostic log, once. */
    public static void uploadError(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_UPDATE, Context.MODE_PRIVATE);
        // The flag is cleared after logging, so each failure is logged once; a later successful
        // download also clears it.
        if (!sp.getBoolean("download_error", false)) {
            return;
        }
        LogDatabaseManager.addLog("app_update", sp.getString("download_error_msg", ""));
        sp.edit().putBoolean("download_error", false).apply();
    }
}
