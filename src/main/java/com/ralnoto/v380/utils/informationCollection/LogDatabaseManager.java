/*
 * Keeps pending diagnostic logs in one SQLite table, log_info, through a single static helper
 * created by InitDataBase. Every method is synchronized on the class, so inserts, reads and
 * deletes from the UI thread and from network callback threads do not interleave. Before
 * initialisation, each method returns an empty or failure value without touching the database.
 */
package com.ralnoto.v380.utils.informationCollection;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The logs waiting to be sent to the log server (LogCollectManager), kept in SQLite until sent. */
public class LogDatabaseManager {
    /**
     * Null until InitDataBase is called; nothing here sets it back to null.
     */
    private static SQLiteOpenHelper sHelper;

    /** A log waiting to be sent. */
    public static class LogRecord {
        public final long id;
        public final String type;
        public final String content;

        LogRecord(long id, String type, String content) {
            this.id = id;
            this.type = type;
            this.content = content;
        }
    }

    /**
     * A second call does nothing. The application context keeps the helper from holding on to an
     * activity.
     */
    public static synchronized void InitDataBase(Context context) {
        if (sHelper != null) {
            return;
        }
        // The file is opened, and onCreate is run, on the first getWritableDatabase or
        // getReadableDatabase call, not here.
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "v380_log.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With AUTOINCREMENT, ids are never reused, so an id still in LogCollectManager's
                // in-flight set cannot match a newer record.
                db.execSQL("CREATE TABLE log_info (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized boolean isInit() {
        return sHelper != null;
    }

    public static synchronized long addLog(String type, String content) {
        if (sHelper == null) {
            return -1;
        }
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("content", content);
        v.put("time", System.currentTimeMillis());
        // insert returns the new row id, or -1 when the row could not be written.
        return sHelper.getWritableDatabase().insert("log_info", null, v);
    }

    /** The waiting logs of this type, or of every type when type is null. */
    public static synchronized List<LogRecord> getLogs(String type) {
        List<LogRecord> list = new ArrayList<>();
        if (sHelper == null) {
            return list;
        }
        // A null type means no selection, so every row is returned; ordering by id returns the
        // oldest logs first.
        try (Cursor c = sHelper.getReadableDatabase().query("log_info", new String[]{"id", "type", "content"},
                type == null ? null : "type = ?", type == null ? null : new String[]{type}, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new LogRecord(c.getLong(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    public static synchronized void deleteLog(long id) {
        if (sHelper != null) {
            // Deleting an id that is already gone changes nothing.
            sHelper.getWritableDatabase().delete("log_info", "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
