/*
 * Routes every public show method into show(), which picks the application context and builds the
 * toast on the main looper, cancelling the previous toast first. mToast is touched only inside
 * runnables run on the main thread, so it needs no lock.
 */
package com.ralnoto.v380.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the app's toasts on the main thread, one at a time: a new one replaces the one showing.
 * The int arguments after a message are a duration (Toast.LENGTH_SHORT / LENGTH_LONG) when given.
 */
public class ToastUtils {
    private static ToastUtils sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    public static synchronized ToastUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ToastUtils();
        }
        return sInstance;
    }

    public static void showToast(Context context, int msgId) {
        getInstance().show(context, context.getString(msgId), Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    public void showToast(Context context, int msgId, int... args) {
        show(context, context.getString(msgId), duration(args));
    }

    public void showToastNew(Context context, int msgId, int... args) {
        show(context, context.getString(msgId), Toast.LENGTH_SHORT);
    }

    public void showToastNew(Context context, String msg, int... args) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void showCustomToast(Context context, int msgId, int... args) {
        show(context, context.getString(msgId), duration(args));
    }

    /** Cancels the toast showing, e.g. when the app exits. */
    public void destroy() {
        mHandler.post(() -> {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        });
    }

    /**
     * Only a first argument equal to Toast.LENGTH_LONG gives a long toast. No arguments, null, or
     * any other value give LENGTH_SHORT.
     */
    private static int duration(int... args) {
        return args != null && args.length > 0 && args[0] == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private void show(Context context, String msg, int duration) {
        // The application context keeps the toast from holding on to the calling activity after it
        // finishes.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(app, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            mToast.show();
        };
        // On the main thread the toast shows at once. From any other thread the work is posted to
        // the main looper, because Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
