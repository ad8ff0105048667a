package com.ralnoto.v380.utils;

import android.os.SystemClock;

/** Guards against repeated taps: a click counts only once the given time has passed since the last one that counted. */
public class CanClickUtil {
    private static long sLastClickTime = 0;

    public static synchronized boolean isCanClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < intervalMs) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
