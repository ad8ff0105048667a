package com.ralnoto.v380.utils.GroupManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnoto.v380.entities.DeviceGroupInfo;

import java.util.ArrayList;

/**
 * Keeps the account's device groups in a local SQLite table, so the home screen can show them
 * before the server answers.
 */
public class GroupInfoManage extends SQLiteOpenHelper {
    private static final String DB_NAME = "device_group.db";
    private static final String TABLE = "device_group";
    private static GroupInfoManage sInstance;

    private GroupInfoManage(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized GroupInfoManage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GroupInfoManage(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (group_id INTEGER PRIMARY KEY, user_id INTEGER,"
                + " group_name TEXT, icon_type INTEGER, seq INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the group, or updates it when its id is already stored (keeping its place). */
    public synchronized void insertDate(DeviceGroupInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", info.getUserId());
        values.put("group_name", info.getGroupName());
        values.put("icon_type", info.getIconType());
        int rows = db.update(TABLE, values, "group_id = ?", new String[]{String.valueOf(info.getGroupId())});
        if (rows == 0) {
            values.put("group_id", info.getGroupId());
            values.put("seq", DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(seq), 0) + 1 FROM " + TABLE, null));
            db.insert(TABLE, null, values);
        }
    }

    /** Deletes every group of the user (byUser true, id a user id) or the one group (id a group id). */
    public synchronized void deleteGroup(String id, boolean byUser) {
        getWritableDatabase().delete(TABLE, (byUser ? "user_id" : "group_id") + " = ?", new String[]{id});
    }

    /** The stored groups of the user (byUser true) or the group with this id, in stored order. */
    public synchronized ArrayList<DeviceGroupInfo> queryDate(String id, boolean byUser) {
        ArrayList<DeviceGroupInfo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, (byUser ? "user_id" : "group_id") + " = ?",
                new String[]{id}, null, null, "seq")) {
            while (cursor.moveToNext()) {
                DeviceGroupInfo info = new DeviceGroupInfo();
                info.setGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("group_id")));
                info.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
                info.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("group_name")));
                info.setIconType(cursor.getInt(cursor.getColumnIndexOrThrow("icon_type")));
                list.add(info);
            }
        }
        return list;
    }
}
