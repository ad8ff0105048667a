/*
 * Runs only the last action of a burst, once the delay has passed with no newer call, by posting
 * work on a Handler that uses the main looper unless one is supplied. The pending wrapper in task
 * is shared by all three methods: debounce replaces it, triggerNow runs it at once, and cancel
 * drops it.
 */
package com.ralnoto.v380.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * {@link Debouncer} 用来防抖
 */
public class Debouncer {
    private final long thresholdMillis;

    private final Handler handler;

    /**
     * The pending wrapper; it becomes null after it runs or is cancelled.
     */
    private Runnable task;

    public Debouncer(long thresholdMillis) {
        this.thresholdMillis = thresholdMillis;
        handler = new Handler(Looper.getMainLooper());
    }

    public Debouncer(long thresholdMillis, Handler handler) {
        this.handler = handler;
        this.thresholdMillis = thresholdMillis;
    }

    public void debounce(Runnable runnable) {
        // Removing the previous wrapper restarts the delay: with 300 ms, calls at 0 and 200 ms run
        // only the second action, at 500 ms.
        if (task != null) {
            handler.removeCallbacks(task);
        }
        task = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                // Clearing the field after the run makes later triggerNow or cancel calls do
                // nothing.
                task = null;
            }
        };
        handler.postDelayed(task, thresholdMillis);
    }

    public void triggerNow() {
        // The wrapper stays set until it runs, so it is reposted without delay.
        if (task != null) {
            handler.removeCallbacks(task);
            // 取消延迟后立即执行
            handler.post(task);
        }
    }

    public void cancel() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
