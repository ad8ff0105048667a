/*
 * Keeps one counter per local calendar day in a private preferences file, keyed by the date
 * formatted as yyyyMMdd. recordDownload increments today's key, getTodayCount reads it (0 for a
 * day with no key), and cleanExpiredRecords removes the keys of old days.
 */
package com.ralnoto.sdk.cloudStorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Counts cloud-recording downloads per day in the app's preferences (key "yyyyMMdd").
 */
public class DailyDownloadTracker {
    private static final String PREFS = "daily_download_tracker";

    private final SharedPreferences prefs;

    public DailyDownloadTracker(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    public int getTodayCount() {
        return prefs.getInt(day(System.currentTimeMillis()), 0);
    }

    public void recordDownload() {
        String key = day(System.currentTimeMillis());
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // getTodayCount right after this call sees the new count.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /** Drops the counts of days older than keepDays. */
    public void cleanExpiredRecords(int keepDays) {
        String oldest = day(System.currentTimeMillis() - keepDays * 24L * 3600 * 1000);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // yyyyMMdd strings sort in the same order as the days, so a plain string compare finds
            // the older ones. With keepDays 7 the bound is the day seven days back, and that day
            // is kept because only keys that compare lower are removed.
            if (entry.getKey().compareTo(oldest) < 0) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
