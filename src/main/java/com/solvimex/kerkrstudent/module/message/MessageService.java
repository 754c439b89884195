/*
 * Stores push notifications in a local SQLite table, one row per notification id, and reads them
 * back as MessageInfo objects. The writable database is opened once in the constructor. If the
 * disk is full it stays null, and every method then does nothing or returns an empty result.
 * GarreriaReceiver inserts each received notification and later looks it up by id when the user
 * opens it.
 */
package com.solvimex.kerkrstudent.module.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.garreria.kerkrstudent.kerkrstudent.module.message.MessageDbHelper;
import com.solvimex.kerkrstudent.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageService {
    private static final String TABLE = "garreriaMessage";
    private SQLiteDatabase database;

    /**
     * A full disk surfaces here as SQLiteFullException; the toast tells the user, and the null
     * database turns every later call into a no-op.
     */
    public MessageService(Context context) {
        try {
            database = MessageDbHelper.getInstance(context).getWritableDatabase();
        } catch (SQLiteFullException e) {
            database = null;
            ToastUtils.show("存储空间不足，请清理存储空间");
        }
    }

    /**
     * Deletes every row whose notificationId equals mid.
     */
    public void delete(String mid) {
        String whereClause = "notificationId=?";
        String[] whereArgs = {mid};
        if (database != null) {
            database.delete(TABLE, whereClause, whereArgs);
        }
    }

    public void insert(MessageInfo info) {
        // Skips storage when there is no database or when the title contains the fixed phrase
        // checked here.
        if (database == null || info.getTitle().contains("回复家长")) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("title", info.getTitle());
        values.put("message", info.getMessage());
        values.put("time", info.getTime());
        values.put("notificationId", info.getNotificationId());
        // isRead is stored as 1 or 0, so query and queryById can compare it with 1.
        values.put("isRead", info.isRead() ? 1 : 0);

        database.insert(TABLE, null, values);
    }

    public List<MessageInfo> query() {
        if (database == null) {
            return new ArrayList<>();
        }
        List<MessageInfo> infos = new ArrayList<>();
        // Returns at most the 20 newest rows, ordered by the time column with newest first.
        Cursor cursor = database.rawQuery("select * from " + TABLE + " order by time DESC limit 20", null);
        while (cursor.moveToNext()) {
            MessageInfo info = new MessageInfo();
            // Columns 0, 1 and 2 are read by position as id, title and message, so this depends on
            // the table's column order; time and isRead are looked up by name.
            info.setNotificationId(cursor.getString(0));
            info.setTitle(cursor.getString(1));
            info.setMessage(cursor.getString(2));
            info.setTime(cursor.getString(cursor.getColumnIndex("time")));
            info.setRead(cursor.getInt(cursor.getColumnIndex("isRead")) == 1);
            infos.add(info);
        }
        cursor.close();
        return infos;
    }

    public MessageInfo queryById(String mid) {
        if (database == null) {
            return null;
        }
        // Only the first matching row, the newest by time, is used.
        Cursor cursor = database.rawQuery("select * from " + TABLE + " where notificationId = ? order by time DESC",
                new String[]{String.valueOf(mid)});
        MessageInfo info = new MessageInfo();
        if (cursor.moveToNext()) {
            info.setNotificationId(cursor.getString(0));
            info.setTitle(cursor.getString(1));
            info.setMessage(cursor.getString(2));
            info.setTime(cursor.getString(cursor.getColumnIndex("time")));
            info.setRead(cursor.getInt(cursor.getColumnIndex("isRead")) == 1);
        }
        cursor.close();
        // If no row matches, a blank MessageInfo is returned rather than null, so callers must
        // check its fields; null comes back only when the database is missing.
        return info;
    }

    /**
     * Marks every row with this notification id as read by setting isRead to 1.
     */
    public void read(String mid) {
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("isRead", 1);
            String whereClause = "notificationId=?";
            String[] whereArgs = {mid};
            database.update(TABLE, values, whereClause, whereArgs);
        }
    }

    /**
     * Rows are matched by info's notification id, and every stored field, including the id itself,
     * is rewritten from info; nothing happens if no row matches.
     */
    public void update(MessageInfo info) {
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("title", info.getTitle());
            values.put("time", info.getTime());
            values.put("message", info.getMessage());
            values.put("notificationId", info.getNotificationId());
            values.put("isRead", info.isRead());
            String whereClause = "notificationId=?";
            String[] whereArgs = {info.getNotificationId()};
            database.update(TABLE, values, whereClause, whereArgs);
        }
    }
}
