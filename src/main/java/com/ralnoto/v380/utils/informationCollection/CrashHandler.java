/*
 * init installs this object as the default handler for uncaught exceptions, keeping the handler
 * that was there before. On a crash it writes the thread name and stack trace to a file, then
 * passes the crash on to that previous handler. Saving is best effort: any failure while writing
 * is logged, and the previous handler still runs.
 */
package com.ralnoto.v380.utils.informationCollection;

import android.content.Context;

import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception's stack trace into the log folder (crash_time.txt), then hands it
 * on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public void init(Context context) {
        // The previous handler is read before it is replaced, so the chain can pass every crash on
        // to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // There is one name per second, so two crashes within the same second write to the
            // same file and the later one overwrites it.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            File file = new File(GlobalDefines.getLogDir(), "crash_" + time + ".txt");
            try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
                out.println("thread: " + thread.getName());
                ex.printStackTrace(out);
            }
            LogUtil.e("CrashHandler", "crash saved to " + file.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.e("CrashHandler", "could not save the crash: " + e);
        }
        // This is null when no handler was installed before init, and then nothing more runs after
        // the file is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
